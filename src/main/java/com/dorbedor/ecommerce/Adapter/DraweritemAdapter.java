/*
 * A RecyclerView adapter that binds each Shoppingmain category to a row with its name and image.
 * The owner passes in the list, and the adapter reads it by position. onCreateViewHolder inflates
 * drawer_list_item and caches its two views in MyViewHolder. onBindViewHolder fills them for a
 * position, so a recycled holder only needs new content.
 */
package com.dorbedor.ecommerce.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.ecommerce.Model.Shoppingmain;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.Constant;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One row per category: its image and name. Taps are handled by the owner's RecyclerTouchListener.
 */
public class DraweritemAdapter extends RecyclerView.Adapter<DraweritemAdapter.MyViewHolder> {

    private Context context;
    private List<Shoppingmain> category_list;

    /**
     * Looks up the row's views once when the row is created, so each rebind skips findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView drawer_item_name;
        public ImageView drawer_item_image;

        public MyViewHolder(View view) {
            super(view);
            drawer_item_name = (TextView) view.findViewById(R.id.drawer_item_name);
            drawer_item_image = (ImageView) view.findViewById(R.id.drawer_item_image);
        }
    }

    public DraweritemAdapter(Context context, List<Shoppingmain> category_list) {
        this.context = context;
        this.category_list = category_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drawer_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Shoppingmain category = category_list.get(position);
        holder.drawer_item_name.setText(category.getName());
        holder.drawer_item_name.setTypeface(Constant.font_app(context));
        // Spaces in the image URL become %20, and the logo shows while loading and on failure.
        // getImage must not return null, since replaceAll is called on it.
        Picasso.with(context).load(category.getImage().replaceAll(" ", "%20"))
                .error(R.drawable.logo).placeholder(R.drawable.logo).into(holder.drawer_item_image);
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list, so the list must not change size without the owner
        // notifying the adapter.
        return category_list.size();
    }
}
