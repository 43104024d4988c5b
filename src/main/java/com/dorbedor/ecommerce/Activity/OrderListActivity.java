/*
 * Shows the user's orders in an expandable list, with each group an order header and each child
 * one of its items. getorderlist loads the order array from the asset "customer_detail.json", then
 * getchildlist calls itself once per order, reading item data from "order_detail.json" and
 * appending a header to the static listDataHeader. The field current_count carries the position
 * between these calls, and the progress dialog opened in getorderlist is dismissed as each call
 * finishes.
 */
package com.dorbedor.ecommerce.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.dorbedor.ecommerce.Adapter.OrderExpandableAdapter;
import com.dorbedor.ecommerce.Model.OrderItemModel;
import com.dorbedor.ecommerce.Model.UserDetail;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends AppCompatActivity {
    ExpandableListView lvExp;
    /**
     * Static, so the headers outlive this activity; getorderlist clears the list before refilling
     * it.
     */
    public static ArrayList<UserDetail> listDataHeader = new ArrayList<>();
    public static ArrayList<OrderItemModel> listDataChild;
    OrderExpandableAdapter orderExpandableAdapter;
    String qoute_id = "", user_email = "";
    ProgressDialog progressDialog;
    private Map<String, String> variables;
    JSONArray mainary, orderarry;
    int total_count = 0, current_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        variables = AppController.getInstance().getVariables();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(SplashActivity.variables_str);
        intail_data();
    }
    /**
     * Converts density-independent pixels to pixels, rounding to nearest: at density 3.0, 20 dips
     * gives 60 + 0.5 = 60.5, which truncates to 60.
     */
    public int GetPixelFromDips(float dips) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }
    private void intail_data() {
        lvExp = (ExpandableListView) findViewById(R.id.expandable_list);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Moves the group expand indicator to the right edge: on a 1080-pixel-wide screen at
        // density 3.0 it spans from 1020 to 1050.
        lvExp.setIndicatorBounds(width - GetPixelFromDips(20), width - GetPixelFromDips(10));

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "bgstoremain", MODE_PRIVATE);
        String restoredText = prefs.getString("quote_id", null);
        // quote_id and email are read only when a quote id has been stored; otherwise both stay
        // "".
        if (restoredText != null) {

             qoute_id = prefs.getString("quote_id", "");
            user_email = prefs.getString("email", "");
            Log.e("Login_quote_id", qoute_id);
        }

        getorderlist();

    }


    /**
     * Builds the header for the order at current_count (the field, not the argument), attaches its
     * items and then recurses for the next order, so the call depth equals the order count.
     */
    private void getchildlist(int current_index) {
         Constant.deleteCache(this);
        String order_detail_json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("order_detail.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            order_detail_json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // A fresh list is made per call, so each header keeps its own child list even though
            // the field is then reassigned.
            listDataChild = new ArrayList<OrderItemModel>();
            // Each order's item rows come from the same asset, and every item row is given that
            // file's grand_total formatted to two decimals, for example "12.5" becomes "12.50" in
            // the default locale.
            JSONObject data_obj = new JSONObject(order_detail_json).getJSONObject("data");
            String price = data_obj.getString("grand_total");
            String f = String.format("%.2f", Double.parseDouble(price));

            // This local array shadows the field orderarry; the header fields below come from
            // mainary.
            JSONArray orderarry = data_obj.getJSONArray("items");


            UserDetail userDetail = new UserDetail();
            userDetail.setOrder_header_siparies(variables.get("order_number")+ mainary.getJSONObject(current_count).getString("increment_id"));
            userDetail.setOrder_hearder_status(mainary.getJSONObject(current_count).getString("status_label"));
            String status_label = mainary.getJSONObject(current_count).getString("status_label");
            userDetail.setEntity_id(mainary.getJSONObject(current_count).getString("entity_id"));
            listDataHeader.add(userDetail);

            listDataChild.clear();
            for (int j = 0; j < orderarry.length(); j++) {
                OrderItemModel item_model = new OrderItemModel();
                item_model.setName(orderarry.getJSONObject(j).getString("name"));
                item_model.setOrder_product_code(orderarry.getJSONObject(j).getString("extra_info"));
                item_model.setOrder_item_price(f);
                item_model.setOrder_item_status(status_label);
                listDataChild.add(item_model);
                userDetail.setOrder_item_list(listDataChild);
            }

            // Advances the index so the next call reads the following order, until every order
            // has its header.
            current_count++;
            if (current_count < total_count) {
                getchildlist(current_count);
            }
            progressDialog.dismiss();

                // Runs as each recursion level returns, innermost first, so with three orders the
                // adapter is set three times and the last assignment comes from the outermost
                // call, over the full listDataHeader.
                orderExpandableAdapter = new OrderExpandableAdapter(getApplicationContext(), listDataHeader);
                lvExp.setAdapter(orderExpandableAdapter);
        } catch (JSONException e) {
            progressDialog.dismiss();
            Constant.showToastMessage(getApplicationContext(),variables.get("no_internet"),Toast.LENGTH_LONG);
            e.printStackTrace();
        }

    }

   /**
    * Starts the load: it shows the progress dialog, parses "customer_orders" and hands off to
    * getchildlist.
    */
   private void getorderlist() {
        progressDialog.show();
        String customer_detail_json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("customer_detail.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            customer_detail_json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            orderarry = new JSONObject(customer_detail_json).getJSONArray("customer_orders");
            // mainary and the orderarry field refer to the same array.
            mainary = orderarry;
            listDataHeader.clear();
            total_count = mainary.length();
            // With an empty order array the first call still runs, and reading index 0 throws a
            // JSONException that the catch in getchildlist turns into a toast.
            getchildlist(current_count);

        } catch (JSONException e) {
            Constant.showToastMessage(getApplicationContext(),variables.get("no_internet"),Toast.LENGTH_LONG);
            e.printStackTrace();
        }
   }

}
