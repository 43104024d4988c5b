/*
 * Shows the shopping cart. onCreate loads the localized strings map from AppController and finds
 * the empty-cart views. getdata then binds the total and continue views and calls getcartlist,
 * which parses cart.json from the app assets into CartModel rows, fills in the grand total,
 * discount and cash-on-delivery fee, and hands the rows to the inner CartAdapter. A JSONException
 * during parsing switches to the empty-cart panel. Row controls (plus, minus, quantity field,
 * close) call updateCart and open, and the continue button sends users with a stored customer_id
 * to the address list and all others to login.
 */
package com.dorbedor.ecommerce.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.ecommerce.Model.CartModel;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView cart_recycler;
    Button cart_continue;
    TextView cart_grandtotal, indirm_cart,kargo_fiyatcart,cod_fee;
    /**
     * Localized UI strings keyed by name; every label, hint and toast text in this screen is
     * looked up here by key.
     */
    private Map<String, String> variables;
    /**
     * Replaced by a fresh dialog in getcartlist, so later dismiss calls act on that newer
     * instance.
     */
    ProgressDialog progressDialog;

    CartAdapter cart_list_adapter;
    String quote_id_for_cart_list;
    /**
     * The same list instance is handed to CartAdapter, so clearing and refilling it here changes
     * what the adapter reads.
     */
    List<CartModel> cart_list = new ArrayList<>();
    String customer_id;
    LinearLayout cart_layout;
    TextView cart_empty_txt;
    Button shop_now_btn;
    /**
     * Overwritten for each parsed item, so after the loop it holds the sku of the last item in the
     * array.
     */
    String product_code;
    /**
     * Set to the qty of the last parsed item and passed to the adapter; if the items array is
     * empty it keeps its earlier value, which is null on the first load.
     */
    String countstr;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // Must be assigned before getdata runs, because getdata and getcartlist read labels from
        // this map.
        variables = AppController.getInstance().getVariables();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(SplashActivity.variables_str);

        cart_layout = (LinearLayout) findViewById(R.id.cart_layout);
        cart_empty_txt = (TextView) findViewById(R.id.cart_empty_txt);
        shop_now_btn = (Button) findViewById(R.id.shop_now_btn);
        indirm_cart = (TextView)findViewById(R.id.indirm_cart);
        kargo_fiyatcart = (TextView)findViewById(R.id.kargo_fiyatcart);
        cod_fee = (TextView)findViewById(R.id.cod_fee);

       // Runs after the empty-cart views are found, because the JSONException branch of
       // getcartlist uses cart_layout, cart_empty_txt and shop_now_btn.
       getdata();
    }

    /**
     * Binds the views that getcartlist writes to (cart_recycler and cart_grandtotal), so it must
     * finish before getcartlist is called at its end.
     */
    private void getdata() {
        progressDialog.show();
        cart_recycler = (RecyclerView) findViewById(R.id.cart_recycler);
        cart_continue = (Button) findViewById(R.id.cart_continue);
        cart_continue.setText(variables.get("cart_submit"));
        cart_grandtotal = (TextView) findViewById(R.id.cart_grandtotal);
        cart_grandtotal.setTypeface(Constant.font_medium(CartActivity.this));
        // Shown and closed at once, since no work happens between the two calls; getcartlist
        // creates its own dialog.
        progressDialog.dismiss();
        cart_continue.setOnClickListener(this);
        getcartlist();
    }

    /**
     * Loads the cart from the bundled cart.json asset, not from a server. Every JSON key read
     * below is required, so a missing key or a wrong type ends the whole parse in the catch
     * branch.
     */
    public void getcartlist() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(SplashActivity.variables_str);
        progressDialog.show();
        String cart_json = null;
        try {
            // Reads the asset in a single read into a buffer sized by available(). On IOException,
            // cart_json stays null.
            InputStream is = getApplicationContext().getAssets().open("cart.json");
             int size = is.available();
                 byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            cart_json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();

        }
        try {
            // getString and getJSONArray throw JSONException for absent keys, which routes to the
            // empty-cart panel below.
            JSONObject jsonObj = new JSONObject(cart_json);
            String line_count = jsonObj.getString("line_count");
            // The line count is stored in the "bgstoremain" preferences, the same file onClick
            // reads customer_id from.
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("bgstoremain", MODE_PRIVATE).edit();
           editor.putString("line_count", line_count);
            editor.apply();

                if (!"null".equals(jsonObj.getString("grand_total"))) {
                    String s = jsonObj.getString("grand_total");
                    // String.format without a Locale uses the device default. For example,
                    // "123.456" becomes "123.46", or "123,46" in a locale with a decimal comma.
                    String f = String.format("%.2f",Double.parseDouble(s));
                    cart_grandtotal.setText(variables.get("grand_total_price") + " " + f + SplashActivity.price_symbol_val);
                    cart_grandtotal.setTypeface(Constant.font_bold(getApplicationContext()));
                    progressDialog.dismiss();
                }
                if (!"null".equals(jsonObj.getString("discount_amount"))) {
                    String s = jsonObj.getString("discount_amount");
                    String f = String.format("%.2f",Double.parseDouble(s));
                    indirm_cart.setText(variables.get("discount_total") + " " + f + SplashActivity.price_symbol_val);
                    indirm_cart.setTypeface(Constant.font_app(getApplicationContext()));
                    progressDialog.dismiss();
                }

                String cod_fee_str = jsonObj.getString("cod_fee");
               // Only the rounded value decides visibility, while the label shows the unrounded
               // fee. For example, "0.40" rounds to 0 and stays hidden, and "0.50" rounds to 1 and
               // is shown as "0.50".
               // A JSON null fee ("null") counts as no fee, like the null totals above.
               int cod_int = "null".equals(cod_fee_str) ? 0 : Math.round(Float.parseFloat(cod_fee_str));
               if (cod_int > 0) {
                   cod_fee.setVisibility(View.VISIBLE);
                   String f = String.format("%.2f",Double.parseDouble(cod_fee_str));
                   cod_fee.setText( variables.get("cash_delivery_total_price") + " " +f+SplashActivity.price_symbol_val);
                   cod_fee.setTypeface(Constant.font_app(getApplicationContext()));
                   progressDialog.dismiss();
               }

               // The rows come from "items"; an empty array yields an empty list and an adapter
               // with no rows, not the empty-cart panel.
               JSONArray jsonArray = jsonObj.getJSONArray("items");
                // Cleared first so a repeated call does not append the same items twice.
                cart_list.clear();
                for (int j = 0; j < jsonArray.length(); j++) {
                    CartModel cart_item = new CartModel();
                    cart_item.setCart_list_name(jsonArray.getJSONObject(j).getString("product_name"));
                    cart_item.setCart_list_code(jsonArray.getJSONObject(j).getString("sku"));
                    product_code = jsonArray.getJSONObject(j).getString("sku");
                    String cart_item_str= jsonArray.getJSONObject(j).getString("price");
                    String f = String.format("%.2f",Double.parseDouble(cart_item_str));
                    cart_item.setCart_list_price(f);
                    cart_item.setImage(jsonArray.getJSONObject(j).getString("product_image"));
                    cart_item.setId(jsonArray.getJSONObject(j).getString("id"));
                    cart_item.setQuantity(jsonArray.getJSONObject(j).getString("qty"));
                    // When row_total is JSON null, the discount field of the model is left unset,
                    // and the adapter shows whatever CartModel holds by default.
                    if (!"null".equals(jsonArray.getJSONObject(j).getString("row_total"))) {
                        String cart_item_str1 = jsonArray.getJSONObject(j).getString("row_total");
                        String f1 = String.format("%.2f", Double.parseDouble(cart_item_str1));
                        cart_item.setCart_list_discount(f1);
                    }
                    countstr=jsonArray.getJSONObject(j).getString("qty");
                    cart_list.add(cart_item);
                    // Calling dismiss on each item and again after the loop has no further effect
                    // once the dialog has closed.
                    progressDialog.dismiss();
                }
                // A new layout manager and adapter are attached on every call, after cart_list is
                // fully built.
                cart_recycler.setHasFixedSize(true);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                cart_recycler.setLayoutManager(mLayoutManager);
                cart_list_adapter = new CartAdapter(getApplicationContext(), cart_list,countstr);
                cart_recycler.setAdapter(cart_list_adapter);
                progressDialog.dismiss();

        } catch (JSONException e) {
            // The panel is set up only while it is GONE, so after the first failure it stays
            // visible and is not rebound.
            if (cart_layout.getVisibility() == View.GONE) {
                cart_layout.setVisibility(View.VISIBLE);
                cart_empty_txt.setText(variables.get("cart_empty"));
                cart_empty_txt.setTypeface(Constant.font_app(getApplicationContext()));
                shop_now_btn.setText(variables.get("shop_now"));
                shop_now_btn.setTypeface(Constant.font_app(getApplicationContext()));
                shop_now_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shop-now button leaves the cart for MainShoppingActivity.
                        startActivity(new Intent(CartActivity.this, MainShoppingActivity.class));
                        progressDialog.dismiss();
                    }
                });
            }
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cart_continue:
                // A null customer_id means no signed-in user, so the user is sent to
                // UserLoginActivity instead of the address list.
                customer_id = getApplicationContext().getSharedPreferences("bgstoremain", MODE_PRIVATE).getString("customer_id", null);
                if (customer_id != null) {

                    Intent intent = new Intent(this, AddressListActivity.class);

                    startActivity(intent);
                } else {
                    startActivity(new Intent(CartActivity.this, UserLoginActivity.class));
                }
            // The cart_continue case has no break and falls through into default, which only
            // breaks.
            default:
                break;
        }

    }

    /**
     * Shows the localized "update" toast with duration 2. This is the single target of the plus,
     * minus and quantity-field controls.
     */
    private void updateCart(final int qty) {
        Constant.showToastMessage(getApplicationContext(), variables.get("update"), 2);

    }

    /*-------Cart Class & Adapter -------*/
    public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * getItemViewType is not overridden, so RecyclerView's default type 0 makes every row
         * ITEM. That is why onBindViewHolder can cast every holder to productclass.
         */
        private static final int ITEM = 0;
        private static final int ITEMTOTAL = 1;
        private Context context;
        /**
         * The activity's cart_list instance, so getItemCount reflects the list as getcartlist last
         * filled it.
         */
        List<CartModel> cart_list;
        String countstr1;



        public CartAdapter(Context mContext, List<CartModel> cart_list,String countstr) {
            context = mContext;
            this.cart_list = cart_list;
            this.countstr1=countstr;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // For a type other than ITEM or ITEMTOTAL this stays null and is returned as is.
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case ITEM:
                    View viewItem = inflater.inflate(R.layout.cart_item, parent, false);
                    viewHolder = new productclass(viewItem);
                    break;
                case ITEMTOTAL:
                    View viewLoading = inflater.inflate(R.layout.cart_empty, parent, false);
                    viewHolder = new producttotal(viewLoading);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // position indexes the shared cart_list directly; each row binds one CartModel.
            final CartModel cart_list_item = cart_list.get(position);
            final productclass productVH = (productclass) holder;
            productVH.cart_productname.setText(cart_list_item.getCart_list_name());
            productVH.cart_product_quantity.setText(cart_list_item.getQuantity());
            productVH.cart_productprice.setText(cart_list_item.getCart_list_price() + SplashActivity.price_symbol_val);
            productVH.total_price.setText(cart_list_item.getCart_list_discount() + SplashActivity.price_symbol_val);

            // Spaces in the image path are percent-encoded before loading, so "a b.jpg" becomes
            // "a%20b.jpg". An empty path shows the bglogo drawable instead of calling Picasso.
            String img = cart_list_item.getImage().replaceAll(" ", "%20");
            if(img.equals("")){
                productVH.cart_product_img.setImageResource(R.drawable.bglogo);
            }else {
                Picasso.with(context).load(img).error(R.drawable.logo_bg).placeholder(R.drawable.logo_bg).into(productVH.cart_product_img);
            }
            // Adds the strike-through flag to the flags already on product_discount, keeping the
            // other paint flags.
            productVH.product_discount.setPaintFlags(productVH.product_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            productVH.cart_productname.setTypeface(Constant.font_bold(context));
            productVH.cart_product_quantity.setTypeface(Constant.font_app(context));
            productVH.cart_productprice.setTypeface(Constant.font_bold(context));
            productVH.total_price.setTypeface(Constant.font_bold(context));
            productVH.cart_list_price.setText(variables.get("cart_list_price"));
            productVH.cart_list_price.setTypeface(Constant.font_app(context));
            productVH.cart_item_total_price.setText(variables.get("cart_list_total_price"));
            productVH.cart_item_total_price.setTypeface(Constant.font_app(context));
            productVH.item_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound, so the sku passed to
                    // open belongs to the item at that index of cart_list at click time.
                    open(view, cart_list.get(position).getCart_list_code(), position, (ArrayList) cart_list);
                }
            });

            productVH.cart_product_quantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // && binds tighter than ||, so this fires on an Enter key event, or on
                    // IME_ACTION_DONE even when event is null.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {

                        String productquantity = productVH.cart_product_quantity.getText().toString();
                        // Sets the label for the done key after the first done or Enter action on
                        // this field.
                        productVH.cart_product_quantity.setImeActionLabel("Custom text", EditorInfo.IME_ACTION_DONE);
                        // A cleared field is no quantity, so nothing is updated.
                        if (!productquantity.isEmpty()) {
                            updateCart(Integer.parseInt(productquantity));
                        }

                    }
                    // Returning false leaves the action unconsumed, so the keyboard's default
                    // handling still runs.
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return cart_list.size();
        }

        /**
         * Holds one cart row. The plus and minus listeners are attached once, here, rather than on
         * each bind.
         */
        protected class productclass extends RecyclerView.ViewHolder {
            public ImageView cart_product_img, cart_plus, cart_minus, item_close;
            public EditText cart_product_quantity;
            public TextView product_discount,cart_list_price, cart_productprice, cart_item_total_price, total_price, cart_productname;

            public productclass(View itemView) {
                super(itemView);
                cart_product_img = (ImageView) itemView.findViewById(R.id.cart_product_img);
                product_discount=(TextView)itemView.findViewById(R.id.product_discount);
                cart_plus = (ImageView) itemView.findViewById(R.id.cart_plus);
                cart_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so a recycled holder uses its
                        // current row. For example, quantity "3" passes 4 to updateCart.
                        int qty = Integer.parseInt(cart_list.get(getAdapterPosition()).getQuantity());
                        qty++;
                        updateCart(qty);
                    }
                });
                cart_minus = (ImageView) itemView.findViewById(R.id.cart_minus);
                cart_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No lower bound is applied here, so quantity "1" passes 0 to updateCart.
                        int qty = Integer.parseInt(cart_list.get(getAdapterPosition()).getQuantity());
                        qty--;
                               updateCart(qty);
                    }
                });
                cart_product_quantity = (EditText) itemView.findViewById(R.id.cart_product_quantity);
                cart_list_price = (TextView) itemView.findViewById(R.id.cart_list_price);
                cart_productprice = (TextView) itemView.findViewById(R.id.cart_productprice);
                cart_item_total_price = (TextView) itemView.findViewById(R.id.cart_item_total_price);
                total_price = (TextView) itemView.findViewById(R.id.total_price);
                cart_productname = (TextView) itemView.findViewById(R.id.cart_productname);
                item_close = (ImageView) itemView.findViewById(R.id.item_close);

            }
        }

        /**
         * Holder for the ITEMTOTAL view type, which inflates the cart_empty layout.
         */
        protected class producttotal extends RecyclerView.ViewHolder {
            ImageView cart_empty_img;

            public producttotal(View itemView) {
                super(itemView);
                cart_empty_img = (ImageView) itemView.findViewById(R.id.cart_empty_img);
            }
        }


    }



    /**
     * Builds a confirmation dialog whose message and button texts come from the localized strings.
     * OK shows a delete toast and Cancel cancels the dialog.
     */
    public void open(View view, String product_code, final int postion, ArrayList cart_list) {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(variables.get("are_you_sure_delete"));
        alertDialogBuilder.setPositiveButton(variables.get("ok"),new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                                    Constant.showToastMessage(getApplicationContext(), "sucessfully delete from cart", 2);


                    }

                });

        alertDialogBuilder.setNegativeButton(variables.get("cancel"),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel closes the dialog without running the positive-button action.
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainShoppingActivity, and the key is then passed on to the default handling
        // by super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(CartActivity.this, MainShoppingActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }
}
