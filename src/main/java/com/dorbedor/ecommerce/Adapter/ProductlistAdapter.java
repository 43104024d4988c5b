/*
 * Backs a RecyclerView of products from a list of listModel entries: each item shows the name, a
 * Picasso-loaded image and a price line that puts the original price, struck through, before the
 * discounted price. Tapping an item opens ProductDetailActivity for that product. add, addAll,
 * remove and clear edit the stored list and send a matching insert or remove notification for each
 * single change, so callers should change the list through them rather than directly.
 */
package com.dorbedor.ecommerce.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.ecommerce.Activity.ProductDetailActivity;
import com.dorbedor.ecommerce.Model.listModel;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.Constant;
import com.dorbedor.ecommerce.utils.CustomTypefaceSpan;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductlistAdapter extends RecyclerView.Adapter<ProductlistAdapter.ViewHolder>{

    private Context context;
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    String TAG="";


    /**
     * The list passed in is kept and edited in place, so the caller's list changes too.
     */
    List<listModel> category_data;

    public ProductlistAdapter(Context mContext,String TAG, List<listModel> category_data) {
        this.context = mContext;
        this.category_data = category_data;
        this.TAG=TAG;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final listModel list = category_data.get(position);
        holder.product_recycler_name.setText(list.getName());
        // Spaces in the image address are escaped as %20 so the URL Picasso loads is valid; the
        // logo shows while loading and if loading fails.
        String img=list.getImage().replaceAll(" ","%20");
        Picasso.with(context).load(img).error(R.drawable.logo).placeholder(R.drawable.logo).into(holder.product_recycler_image);


        String firstWord=list.getPrice();
        String secondWord=list.getDisconuntprice();

        // Original price struck through, followed by the discounted price
        SpannableStringBuilder SS = new SpannableStringBuilder(firstWord + " " + secondWord);
        // For price "100" and discount "80" the text is "100 80": the first spans cover indexes 0
        // to 3 and the second 4 to 6, leaving the space at 3 unstyled.
        SS.setSpan(new CustomTypefaceSpan("", Constant.font_light(context)), 0, firstWord.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        SS.setSpan(new CustomTypefaceSpan("", Constant.font_medium(context)), firstWord.length() + 1, firstWord.length() + secondWord.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The single-argument AbsoluteSizeSpan takes pixels, so both prices are drawn at 15 px
        // whatever the screen density.
        SS.setSpan(new AbsoluteSizeSpan(15), 0, firstWord.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        SS.setSpan(new AbsoluteSizeSpan(15), firstWord.length() + 1, firstWord.length() + secondWord.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
        SS.setSpan(STRIKE_THROUGH_SPAN, 0, firstWord.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        holder.product_recycler_price.setText(SS);

        holder.product_recycler_name.setTypeface(Constant.font_app(context));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent product_it=new Intent(context,ProductDetailActivity.class);



                // The extras "id" and "sku" are the keys ProductDetailActivity is started with,
                // and both ends must use the same names. The row's current position is read at
                // the tap, since items added or removed since binding move it.
                product_it.putExtra("id",category_data.get(holder.getAdapterPosition()).getId());
                product_it.putExtra("sku",category_data.get(holder.getAdapterPosition()).getSku());

                context.startActivity(product_it);



            }
        });


    }

    public void add(listModel item) {
        category_data.add(item);
        // The new item is last after the append, so its index is size minus one, for example 4
        // when the list grows to 5.
        notifyItemInserted(category_data.size() - 1);
    }

    public void addAll(List<listModel> items) {
        // Each item is inserted and announced one at a time, so a batch of n items sends n insert
        // notifications.
        for (listModel item : items) {
            add(item);
        }
    }

    public void remove(listModel item) {
        // indexOf matches by equals, so the first equal entry is removed; an item not in the list
        // leaves both list and view unchanged.
        int position = category_data.indexOf(item);
        if (position > -1) {
            category_data.remove(position);
            notifyItemRemoved(position);
        }
    }


    public void clear() {
        isLoadingAdded = false;
        // Removing index 0 until the count reaches zero announces each removal separately, keeping
        // the RecyclerView in step.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Indexes the list directly, so the position must lie between 0 and getItemCount minus one.
     */
    public listModel getItem(int position) {
        return category_data.get(position);
    }


    @Override
    public int getItemCount() {
        return category_data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView  product_recycler_price, product_recycler_name;
        public ImageView product_recycler_image;

        public ViewHolder(View itemView) {
            super(itemView);

            product_recycler_price = (TextView) itemView.findViewById(R.id.product_recycler_price);
            product_recycler_name = (TextView) itemView.findViewById(R.id.product_recycler_name);
            product_recycler_image = (ImageView) itemView.findViewById(R.id.product_recycler_image);


        }
    }



}
