/*
 * Runs the shop's main screen: a navigation drawer that lists main categories read from a bundled
 * JSON asset, a toolbar with a cart counter, and a content frame whose fragments get swapped.
 * onCreate calls castdata, which wires the views, builds the drawer list through gethashdata and
 * commits the default ProductFragment; productlist may then push a ProductlistFragment on top of
 * it. Category ids reach other classes through static fields here and on ProductFragment. Login
 * state is read from the "bgstoremain" preferences, which logout wipes completely. Drawer rows and
 * onClick open other activities or stack fragments above the default page.
 */
package com.dorbedor.ecommerce.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.ecommerce.Adapter.DraweritemAdapter;
import com.dorbedor.ecommerce.Adapter.ExpandablelistAdapter;
import com.dorbedor.ecommerce.Fragment.ProductFragment;
import com.dorbedor.ecommerce.Fragment.ProductlistFragment;
import com.dorbedor.ecommerce.Fragment.SettingFragment;
import com.dorbedor.ecommerce.Model.Shoppingmain;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;
import com.dorbedor.ecommerce.utils.RecyclerTouchListener;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainShoppingActivity extends AppCompatActivity implements View.OnClickListener {
    DrawerLayout drawer;
    /**
     * Holds the category id of the last drawer row tapped; being static, it stays readable by
     * other classes after this instance is gone.
     */
    public static String new_cat_id="";
    TextView wish_list_txt,logout_txt,user_detail_txt,sept_main_txt,main_login_txt;
    RecyclerView list_slidermenu;
    Drawable drawable;
    FrameLayout layout_content;
    /**
     * Static, like cart_item_qty and app_bar_main, so code holding no reference to this activity
     * can reach these views; they point at the views of the most recently created instance.
     */
    public static Button cart_btn;
    DraweritemAdapter draweritemAdapter;
    List<Shoppingmain> data = new ArrayList<>();
    public static AppBarLayout app_bar_main;
    String formattedDate;
    /**
     * Holds the same Shoppingmain objects as data; the adapter and the row click handler both
     * index this list, so a row position maps directly to its category.
     */
    public List<Shoppingmain> menu_list = new ArrayList<>();
    private Map<String, String> variables;
    public static TextView cart_item_qty;
    /**
     * castdata must run first, because it commits the default page that productlist then stacks on
     * top of, so Back from the list returns to that page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_shopping);
        variables = AppController.getInstance().getVariables();
         app_bar_main = (AppBarLayout) findViewById(R.id.app_bar_main);
        castdata();

        // Only the presence of the extra matters; its value is never read. The category then comes
        // from ProductFragment.new_cat_id_list. castdata() has already shown the default page.
        if (getIntent().hasExtra("product_detail")) {

            productlist();

        }
    }
    /**
     * Opens the product list for the category last stored in ProductFragment.new_cat_id_list and
     * adds it to the back stack.
     */
    private void productlist(){
        Fragment fragment = new ProductlistFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // pass data to the fragment
        Bundle bundle = new Bundle();
        bundle.putString("new_cat_id_list", ProductFragment.new_cat_id_list);
        // Unlike the drawer click path, this path also passes "get_filters" as "0".
        bundle.putString("get_filters","0");
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.layout_content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }
    /**
     * Binds the views and sets their labels and fonts from the variables map, then registers this
     * activity as their click listener. It also restores the cart badge and builds the drawer and
     * its category list. It shows the default page and finally switches the login and logout
     * entries by the stored customer id.
     */
    private void castdata() {
        layout_content = (FrameLayout) findViewById(R.id.layout_content);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        wish_list_txt=(TextView)findViewById(R.id.wish_list_txt);
        wish_list_txt.setText(variables.get("wishlist"));
        wish_list_txt.setTypeface(Constant.font_app(getApplicationContext()));
        wish_list_txt.setOnClickListener(this);
        logout_txt=(TextView)findViewById(R.id.logout_txt);
        logout_txt.setTypeface(Constant.font_app(getApplicationContext()));
        logout_txt.setOnClickListener(this);
        list_slidermenu=(RecyclerView)findViewById(R.id.list_slidermenu);
        cart_btn=(Button)findViewById(R.id.cart_btn);
        user_detail_txt=(TextView)findViewById(R.id.user_detail_txt);
        user_detail_txt.setOnClickListener(this);
        sept_main_txt=(TextView)findViewById(R.id.sept_main_txt);
        sept_main_txt.setText(variables.get("cart"));
        sept_main_txt.setTypeface(Constant.font_app(getApplicationContext()));
        sept_main_txt.setOnClickListener(this);
        user_detail_txt.setText(variables.get("user_detail"));
        user_detail_txt.setTypeface(Constant.font_app(getApplicationContext()));
        cart_btn.setOnClickListener(this);
        main_login_txt=(TextView)findViewById(R.id.main_login_txt);
        main_login_txt.setOnClickListener(this);
         //text count it show cart item  count x(cart_item_qty).
        cart_item_qty=(TextView)findViewById(R.id.cart_item_qty);
        // The cart badge is shown only when "line_count" has been stored; with no stored value it
        // is hidden and reset to "0".
        SharedPreferences preferences_id = getApplicationContext().getSharedPreferences("bgstoremain", MODE_PRIVATE);
        String line_count_id = preferences_id.getString("line_count", null);
        if(line_count_id != null) {
            Log.e("line_count",  String.valueOf(line_count_id));
            cart_item_qty.setVisibility(View.VISIBLE);
            cart_item_qty.setText(line_count_id);
        } else{
            cart_item_qty.setVisibility(View.GONE);
            cart_item_qty.setText("0");
        }
        // navigation drawer button click listner
      
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.drawernew_icon, getApplicationContext().getTheme());
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the drawer indicator disabled, the toggle draws the custom drawable instead of its
        // hamburger icon and no longer opens the drawer itself, so the toolbar navigation listener
        // below does that.
        toggle.setDrawerIndicatorEnabled(false);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        toggle.setHomeAsUpIndicator(drawable);

        // Tapping the navigation icon toggles the start drawer: it closes the drawer when any part
        // of it is visible and opens it otherwise.
        toggle.setToolbarNavigationClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawer.isDrawerVisible(GravityCompat.START))

                            drawer.closeDrawer(GravityCompat.START);
                        else drawer.openDrawer(GravityCompat.START);
                    }
                });
        drawer.setDrawerListener(toggle);
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        // Uses the 12-hour "hh" field, so morning and evening times render the same digits.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        formattedDate = df.format(c);
        Log.e("format",formattedDate);
        // The drawer list is filled before the default page is committed; both steps run before
        // the login check below.
        gethashdata();
        display_by_default();
      String store_id=  getApplicationContext().getSharedPreferences("bgstore", MODE_PRIVATE).getString("CustomerCode",null);
        SharedPreferences preferences1 = getApplicationContext().getSharedPreferences("bgstoremain", MODE_PRIVATE);
       String user_id = preferences1.getString("customer_id", null);
        // A stored "customer_id" counts as logged in, which shows Logout and user details;
        // otherwise only the Login entry is shown.
        if(user_id != null) {
            logout_txt.setVisibility(View.VISIBLE);
            logout_txt.setText(variables.get("Logout"));
            logout_txt.setTypeface(Constant.font_app(getApplicationContext()));
            user_detail_txt.setVisibility(View.VISIBLE);
        } else{
            main_login_txt.setVisibility(View.VISIBLE);
            main_login_txt.setText(variables.get("Login"));
            main_login_txt.setTypeface(Constant.font_app(getApplicationContext()));
            logout_txt.setVisibility(View.GONE);
           user_detail_txt.setVisibility(View.GONE);
        }


    }


    /**
     * set default product page append. It is the root page, kept off the back stack, so Back on it
     * leaves the activity.
     */
    public void display_by_default() {

        Fragment fragment = new ProductFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.layout_content, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reads the main category list from the asset "all_main_category.json", fills data and
     * menu_list from its "data" array (cat_name, cat_image, cat_id) and attaches the adapter and
     * row-click handling to the drawer RecyclerView. A JSON error shows the "no_record_found"
     * toast instead.
     */
    private void gethashdata() {

        String json_main_cat = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("all_main_category.json");

            // available() is taken as the whole asset length, so the buffer is sized to hold the
            // file in a single read.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();
            json_main_cat = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();

        }
        // delete cache
        Constant.deleteCache(this);
        try {
            JSONObject jsonObj = new JSONObject(json_main_cat);
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            // Both lists are cleared first so that calling this again replaces the categories
            // instead of appending duplicates.
            data.clear();
            menu_list.clear();
             for (int  j= 0; j < jsonArray.length(); j++) {
                 Shoppingmain slideproduct = new Shoppingmain();
                 slideproduct.setName(jsonArray.getJSONObject(j).getString("cat_name"));
                    slideproduct.setImage(jsonArray.getJSONObject(j).getString("cat_image"));
                 slideproduct.setCatid(jsonArray.getJSONObject(j).getString("cat_id"));
                    data.add(slideproduct);
                 menu_list.add(slideproduct);
                }
             list_slidermenu.setHasFixedSize(true);
             RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
             list_slidermenu.setLayoutManager(mLayoutManager);
             draweritemAdapter = new DraweritemAdapter(getApplicationContext(), menu_list);
             list_slidermenu.setAdapter(draweritemAdapter);
             // Row taps come from a touch listener, not the adapter, so the position given is an
             // index into menu_list.
             list_slidermenu.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), list_slidermenu, new RecyclerTouchListener.OnItemClickListener() {
                 @Override
                 public void onItemClick(View view, int position) {
                     new_cat_id=menu_list.get(position).getCatid();
                     // The filter screen returns to the list of ProductFragment.new_cat_id_list.
                     ProductFragment.new_cat_id_list = new_cat_id;

                     Fragment fragment = new ProductlistFragment();
                     FragmentManager fragmentManager = getSupportFragmentManager();
                     // Resets the static filter state kept on ExpandablelistAdapter so the new
                     // category's list starts without the previous category's selections.
                     ExpandablelistAdapter.new_obj = null;
                     ExpandablelistAdapter.keyvalue_pair = new HashMap<>();
                     FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                     // pass data to the fragment
                     Bundle bundle = new Bundle();
                     bundle.putString("new_cat_id_list", new_cat_id);
                     fragment.setArguments(bundle);
                     fragmentTransaction.replace(R.id.layout_content, fragment);
                     // Added to the back stack above the default page, so Back returns to the
                     // previous content instead of leaving the activity.
                     fragmentTransaction.addToBackStack(null);
                     fragmentTransaction.commit();
                     drawer.closeDrawer(GravityCompat.START);
                 }


                 @Override
                 public void onLongItemClick(View view, int position) {

                 }
             }));


         } catch (JSONException e) {
            Constant.showToastMessage(getApplicationContext(),variables.get("no_record_found"),Toast.LENGTH_LONG);

             e.printStackTrace();
            }

    }

    /**
     * Back first closes an open drawer; only with the drawer closed does it take the normal path
     * of popping the fragment back stack or finishing the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            super.onBackPressed();

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.wish_list_txt:
            SharedPreferences preferences1 = getApplicationContext().getSharedPreferences("bgstoremain", MODE_PRIVATE);

            // An empty stored "email" counts as not logged in, so the wishlist opens the login
            // screen instead.
            String user_email_id = preferences1.getString("email", "");
            if(user_email_id.equals(""))
            {
                Intent i =new Intent(MainShoppingActivity.this,UserLoginActivity.class);
                startActivity(i);

            }
            else
            {

                Intent i =new Intent(MainShoppingActivity.this,WishListActivity.class);
                startActivity(i);
            }

            break;
            // The cart button and sept_main_txt both open CartActivity.
            case R.id.cart_btn:

                Intent intent = new Intent(MainShoppingActivity.this, CartActivity.class);
                startActivity(intent);
                break;

            case R.id.main_login_txt:
                intent = new Intent(MainShoppingActivity.this, UserLoginActivity.class);
                startActivity(intent);

                break;
            case R.id.user_detail_txt:
                // Shows the user settings inside this activity, stacked so Back returns to the
                // previous page.
                Fragment fragment = new SettingFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.layout_content, fragment);
                fragmentTransaction.addToBackStack(null);
                drawer.closeDrawers();
                fragmentTransaction.commit();

                break;

            case R.id.logout_txt:
                // Clears every key in "bgstoremain", including customer_id, email, line_count and
                // quote_id, which other screens read. commit() writes synchronously, so the data
                // is gone before finish() runs.
                SharedPreferences preferences12 = getSharedPreferences("bgstoremain", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences12.edit();
                editor.clear();
                editor.commit();
                finish();
                break;

            case R.id.sept_main_txt:
                Intent intent2 = new Intent(MainShoppingActivity.this, CartActivity.class);
                startActivity(intent2);
                break;
        }

    }

}
