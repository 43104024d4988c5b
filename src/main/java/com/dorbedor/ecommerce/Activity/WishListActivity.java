/*
 * Shows the user's wishlist as a two-column grid read from the bundled wishlist.json asset.
 * onCreate loads the shared text map, and getdata finds the list view and prepares a progress
 * dialog. getwishlist shows that dialog, turns each entry of the "data" array into a WishList item
 * with the currency symbol appended to its price, and hands the list to WishListAdapter. The
 * adapter binds each item's name, image and price, opens the product detail screen on a tap, and
 * asks for confirmation when the close icon is tapped. The dialog is dismissed after the grid is
 * set, on an empty array, and on a JSON error.
 */
package com.dorbedor.ecommerce.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.ecommerce.Model.WishList;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;
import com.dorbedor.ecommerce.utils.CustomTypefaceSpan;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishListActivity extends AppCompatActivity {

    RecyclerView wish_list_recycler;
    /**
     * Filled in place by getwishlist and shared with the adapter, whose click handler also reads
     * it directly, so changing it changes which item each position refers to.
     */
    List<WishList> wish_list = new ArrayList<>();
    WishListAdapter wishListAdapter;
    ProgressDialog progressDialog;
    String productprice;
    JSONObject jsonObj;
    /**
     * Holds the current time in the pattern yyyy-MM-dd hh:mm:ss, where hh is the 12-hour field, so
     * 14:05:09 is written as 02:05:09.
     */
    String formattedDate;

    private Map<String, String> variables;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        variables = AppController.getInstance().getVariables();
        getdata();
        getwishlist();
    }
    private void getdata() {
        wish_list_recycler = (RecyclerView) findViewById(R.id.wish_list_recycler);
        progressDialog = new ProgressDialog(this);
        // The loading message comes from SplashActivity.variables_str rather than from the text
        // map.
        progressDialog.setMessage(SplashActivity.variables_str);
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        formattedDate = df.format(c);
    }
    private void getwishlist() {
        progressDialog.show();
        String wish_list_json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("wishlist.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            wish_list_json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            jsonObj = new JSONObject(wish_list_json);
            JSONArray data_aary = jsonObj.getJSONArray("data");
            // Cleared first so that loading again does not append duplicates to the items already
            // held.
            wish_list.clear();
            if (data_aary.length() > 0) {
                for (int i = 0; i < data_aary.length(); i++) {
                    WishList wish_item = new WishList();
                    String name = data_aary.getJSONObject(i).getString("name");
                    String image = data_aary.getJSONObject(i).getString("image");
                    String id = data_aary.getJSONObject(i).getString("product_id");

                    wish_item.setName(name);
                    wish_item.setImage(image);
                    wish_item.setId(id);
                    // The price keeps the JSON text as it is and appends the symbol; for example,
                    // "25.00" with symbol "$" becomes "25.00$".
                    productprice = data_aary.getJSONObject(i).getString("price") + SplashActivity.price_symbol_val;

                    wish_item.setPrice(productprice);
                    wish_list.add(wish_item);
                    progressDialog.dismiss();
                }
                wish_list_recycler.setHasFixedSize(true);
                // GridLayoutManager extends LinearLayoutManager, so it fits this variable type; 2
                // is the column count.
                LinearLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
                wish_list_recycler.setLayoutManager(mLayoutManager);
                // The adapter gets the application context, which it uses for fonts, Picasso and
                // building intents.
                wishListAdapter = new WishListAdapter(getApplicationContext(), wish_list);
                wish_list_recycler.setAdapter(wishListAdapter);
                progressDialog.dismiss();

            }else{
                   Constant.showToastMessage(getApplicationContext(),variables.get("wishlist_empty"),Toast.LENGTH_LONG);
                progressDialog.dismiss();
            }
        } catch (JSONException e) {
            // Any JSON error ends here with the no-internet message, including a missing "data"
            // key or a missing field in one entry. Items parsed before a bad entry stay in
            // wish_list, but no adapter is set in that run.
            Constant.showToastMessage(getApplicationContext(),variables.get("no_internet"),Toast.LENGTH_LONG);
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }
    public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.MyViewHolder> {
        private List<WishList> wishLists;
        Context context;

        /**
         * Set on each bind and read by open(). open is reached only from the close icon of a bound
         * row, so the map is loaded by the time it is used.
         */
        private Map<String, String> variables;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView product_recycler_name;

            public TextView product_recycler_price, indirm_txt;
            ImageView product_recycler_image,close_list;

            public MyViewHolder(View view) {
                super(view);
                product_recycler_name = (TextView) view.findViewById(R.id.product_recycler_name);
                // context is assigned in the adapter's constructor, before any holder is created,
                // so it is available here.
                product_recycler_name.setTypeface(Constant.font_app(context));
                product_recycler_image = (ImageView) view.findViewById(R.id.product_recycler_image);
                product_recycler_price = (TextView) view.findViewById(R.id.product_recycler_price);
                indirm_txt = (TextView) view.findViewById(R.id.indirm_txt);
                close_list=(ImageView)view.findViewById(R.id.close_list);
                close_list.setVisibility(View.VISIBLE);
            }
        }
        public WishListAdapter(Context context, List<WishList> userlist) {
            this.wishLists = userlist;
            this.context = context;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product, parent, false);

            return new MyViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            WishList wishList = wishLists.get(position);
            holder.product_recycler_name.setText(wishList.getName());
            variables = AppController.getInstance().getVariables();
            String img = wishList.getImage();

            // Spaces in the image URL are escaped, so "img/red shoe.jpg" becomes
            // "img/red%20shoe.jpg". logo_bg shows while the image loads and if loading fails.
            img = img.replaceAll(" ", "%20");
            Picasso.with(context).load(img)
                    .error(R.drawable.logo_bg)
                    .placeholder(R.drawable.logo_bg).into(holder.product_recycler_image);
            String productprice = wishList.getPrice();
            SpannableStringBuilder SS=new SpannableStringBuilder(wishList.getPrice());

            // The light font covers the whole price. The 1.00f size span over the first six
            // characters, or over all 5 characters of something like "12.5$", leaves the size
            // unchanged.
            SS.setSpan(new CustomTypefaceSpan("", Constant.font_light(context)), 0, productprice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            SS.setSpan(new RelativeSizeSpan(1.00f), 0, Math.min(6, productprice.length()), 0);
            holder.product_recycler_price.setText(SS);

            holder.close_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  open();
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent product_it = new Intent(context, ProductDetailActivity.class);
                    // Reads the outer list at the position captured when the row was bound, and
                    // sends an empty sku, so the detail screen receives only the product id.
                    product_it.putExtra("id", wish_list.get(position).getId());
                    product_it.putExtra("sku", "");
                    Log.e("product_sku", wish_list.get(position).getId());
                    startActivity(product_it);
                }
            });
        }
        @Override
        public int getItemCount() {
            return wishLists.size();
        }

        public  void open()
        {
            // Built on the activity rather than the stored application context, because an
            // AlertDialog needs an activity window to show in.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WishListActivity.this);
            // set dialog message
            alertDialogBuilder
                    .setMessage(variables.get("are_you_sure_delete_wishlist_product"));
            alertDialogBuilder.setPositiveButton(variables.get("ok"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Constant.showToastMessage(context,variables.get("wishlist_delete_success"),2);

                }
            });






            alertDialogBuilder.setNegativeButton(variables.get("cancel"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show alert dialog
            alertDialog.show();
        }
    }

}
