/*
 * Shows which stores carry a product and lets the user pick one on a map. map_store_data reads a
 * bundled JSON asset of store records into the static mapList and fills three RecyclerViews:
 * stores, sizes and colours. setMapView asks for the Google map asynchronously, and onMapReady
 * keeps it so subclasses can reach it through getMap. onCreate reads the product fields from the
 * launching Intent and binds the views before the store data is loaded, because the loader
 * attaches adapters to those views. Tapping a store row rebuilds that store's size and colour
 * lists from map_arry and passes its coordinates to the subclass's showStoreOnMap.
 */
package com.dorbedor.ecommerce.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.dorbedor.ecommerce.Adapter.MapsColorAdapter;
import com.dorbedor.ecommerce.Adapter.MapsSizeAdapter;
import com.dorbedor.ecommerce.Model.Notification;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <code>BaseGoogleMapsActivity</code> sets up the map fragment and the list of
 * stores carrying a product. Subclasses show a selected store on the map.
 */
public abstract class BaseGoogleMapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Static, so every instance of this activity and any other class share one store list;
     * map_store_data clears and refills it, and the row tap handler reads from it by position.
     */
    public static List<Notification> mapList = new ArrayList<Notification>();
    /**
     * Static product values copied from the launching Intent in initalparameter; they stay set
     * after the screen closes until the next launch overwrites them, and product_name is reused as
     * the info dialog's title.
     */
    public static String product_name,product_detail,product_code,maps_product_size,maps_product_color,current_product_code;
    public static Double latitude,longitude;
    TextView maps_product_detail_name;
    TextView maps_product_detail_brand,map_product_name,product_detail_maps_qty;
    RecyclerView maps_size_list,color_list;
    RecyclerView map_list;
    /**
     * Parsed records array of the store asset; the refresh methods index into it with the same
     * position used for mapList, so both must keep the same order.
     */
    JSONArray map_arry;
    LinearLayout show_map;
    Button cart_mapdetail_btn;
    ProgressDialog progressDialog;
    private Map<String, String> variables;
    MapsColorAdapter mapsColorAdapter;
    MapsSizeAdapter mapsSizeAdapter;
    /**
     * The GoogleMap object.
     */
    private GoogleMap mMap;

    /**
     * The store list adapter
     */
    private MapsListAdapter mAdapter;
    /**
     * Size and colour rows both keep their text in the size_txt field; colorList entries hold
     * ColorCode values there.
     */
    private List<Notification> sizelist = new ArrayList<Notification>();
    private List<Notification> colorList = new ArrayList<Notification>();
    /**
     * Returns the layout ID for this screen.
     */
    protected int getLayoutId() {
        return R.layout.activity_maps;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initalparameter, which looks up every view by ID.
        setContentView(getLayoutId());

        // Localized strings, looked up by key for the toast messages in map_store_data.
        variables = AppController.getInstance().getVariables();

        initalparameter();

        setMapView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // On first start both onCreate and onResume call setMapView, so getMapAsync is requested
        // twice; onMapReady keeps only the first map it receives.
        setMapView();
    }


    /**
     * Keeps the first map delivered; later callbacks are ignored.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        if (mMap != null) {
            return;
        }
        mMap = map;
    }

    private void setMapView() {
        // When Play services are missing or unusable, the library's error dialog is shown instead
        // and no map is requested, so getMap keeps returning null.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            // Request code handed to the error dialog so the result of its resolution can be
            // matched in onActivityResult.
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
            dialog.show();
        } else {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }
    }

    /**
     * Rebuilds colorList with one entry per variant of the store at position, taken from its
     * ColorCode; for example, a store with three variants gives three colour rows. A new adapter
     * and horizontal layout manager are attached on each call. A missing variants array or
     * ColorCode key is caught and only logged.
     */
    private void color_list_refresh(int position) {
        try {
            JSONArray variant_ary = map_arry.getJSONObject(position).getJSONArray("variants");
            colorList.clear();

            for (int j = 0; j < variant_ary.length(); j++) {

                Notification variant_product = new Notification();

                variant_product.setSize_txt(variant_ary.getJSONObject(j).getString("ColorCode"));
                Log.e("ColorCode11",variant_ary.getJSONObject(j).getString("ColorCode"));
                colorList.add(variant_product);


            }
            mapsColorAdapter = new MapsColorAdapter(getApplicationContext(),colorList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            color_list.setLayoutManager(mLayoutManager);
            color_list.setAdapter(mapsColorAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as color_list_refresh but reads SizeCode into sizelist; a store with two variants
     * yields two size rows, and duplicate codes are kept as separate rows.
     */
    private void size_list_refresh(int position) {
        try {
            JSONArray variant_ary = map_arry.getJSONObject(position).getJSONArray("variants");
            sizelist.clear();

            for (int j = 0; j < variant_ary.length(); j++) {

                Notification variant_product = new Notification();

                variant_product.setSize_txt(variant_ary.getJSONObject(j).getString("SizeCode"));

                sizelist.add(variant_product);


            }
            mapsSizeAdapter = new MapsSizeAdapter(getApplicationContext(),sizelist);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            maps_size_list.setLayoutManager(mLayoutManager);
            maps_size_list.setAdapter(mapsSizeAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initalparameter() {

        Intent intent = getIntent();
        // Missing extras come back as null, which the TextViews below display as empty text.
        product_name = intent.getStringExtra("product_name");
        product_detail = intent.getStringExtra("product_desc");
        product_code = intent.getStringExtra("product_code");
        maps_product_size = intent.getStringExtra("size");
        maps_product_color = intent.getStringExtra("color");
        current_product_code = intent.getStringExtra("map_product_code");
        product_detail_maps_qty = findViewById(R.id.product_detail_maps_qty);
        map_product_name = findViewById(R.id.map_product_name);
        maps_product_detail_brand = findViewById(R.id.maps_product_detail_brand);
        maps_product_detail_brand.setText(product_detail);

        cart_mapdetail_btn = findViewById(R.id.cart_mapdetail_btn);

        maps_product_detail_brand.setTypeface(Constant.font_bold(getApplicationContext()));
        maps_product_detail_name = findViewById(R.id.maps_product_detail_name);
        maps_product_detail_name.setText(product_name);
        map_product_name.setText(product_name);
        show_map = findViewById(R.id.show_map);

        maps_product_detail_name.setTypeface(Constant.font_bold(getApplicationContext()));
        cart_mapdetail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(BaseGoogleMapsActivity.this, CartActivity.class));

            }
        });

        // The cart badge shows the saved line_count only when that preference key exists;
        // otherwise GONE removes the badge from the layout.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("bgstoremain", MODE_PRIVATE);
        String item_qty = pref.getString("line_count", null);
        if (item_qty != null) {
            Log.e("line_count", String.valueOf(item_qty));
            product_detail_maps_qty.setVisibility(View.VISIBLE);
            product_detail_maps_qty.setText(item_qty);
        } else {
            product_detail_maps_qty.setVisibility(View.GONE);
        }


        // These lists must be bound before map_store_data, which attaches adapters to all three.
        map_list = findViewById(R.id.map_list);
        maps_size_list= findViewById(R.id.maps_size_list);
        color_list = findViewById(R.id.color_list);
        map_store_data();

    }

    public void map_store_data() {
        // A new progress dialog is built on every call, using SplashActivity.variables_str as its
        // message; each path below dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(SplashActivity.variables_str);
        progressDialog.show();
        // When offline, the whole body is skipped, so neither the store list nor any adapter is
        // set up; only the progress dialog is closed.
        if (Constant.internetStatus(getApplicationContext())) {

            String store_list_json = null;
            try {
                // The store data comes from a bundled asset. The whole file is read into one
                // buffer sized by available() and then decoded as UTF-8.
                InputStream is = getApplicationContext().getAssets().open("product_availabel_store_list.json");

                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);

                is.close();

                store_list_json = new String(buffer, "UTF-8");


            } catch (IOException ex) {
                ex.printStackTrace();

            }
            try {

                // A missing records key, or any missing field in the loop below, throws
                // JSONException and takes the Server_Error path.
                map_arry = new JSONObject(store_list_json).getJSONArray("records");
                // An empty records array shows the store_not_have message and leaves the screen
                // instead.
                if (map_arry.length() > 0) {
                    show_map.setVisibility(View.VISIBLE);
                    mapList.clear();
                    sizelist.clear();
                    for (int j = 0; j < map_arry.length(); j++) {

                        Notification slideproduct = new Notification();

                        // Field mapping as stored: msg holds City and city holds Country, so the
                        // info dialog prints Address / City / Country.
                        slideproduct.setName(map_arry.getJSONObject(j).getString("WarehouseDescription"));
                        slideproduct.setMsg(map_arry.getJSONObject(j).getString("City"));
                        slideproduct.setCity(map_arry.getJSONObject(j).getString("Country"));
                        slideproduct.setAddress(map_arry.getJSONObject(j).getString("Address"));
                        slideproduct.setLogitude(map_arry.getJSONObject(j).getString("longitude"));
                        slideproduct.setLatitude(map_arry.getJSONObject(j).getString("latitude"));
                        Log.e("WarehouseDescription", map_arry.getJSONObject(j).getString("WarehouseDescription"));
                        mapList.add(slideproduct);

                    }
                    // Initially the size and colour lists hold only the first variant of the first
                    // store, so each shows one row until a row tap rebuilds them with every
                    // variant of that store. An empty variants array makes getJSONObject(0) throw,
                    // which also leads to the Server_Error path.
                    JSONArray variant_ary = map_arry.getJSONObject(0).getJSONArray("variants");
                    Notification variant_product = new Notification();

                    variant_product.setSize_txt(variant_ary.getJSONObject(0).getString("SizeCode"));
                    Log.e("SizeCode",variant_ary.getJSONObject(0).getString("SizeCode"));
                    sizelist.add(variant_product);

                    Notification variant_product1 = new Notification();
                    variant_product1.setSize_txt(variant_ary.getJSONObject(0).getString("ColorCode"));
                    Log.e("ColorCode",variant_ary.getJSONObject(0).getString("ColorCode"));
                    colorList.add(variant_product1);


                    progressDialog.dismiss();

                } else {

                    Constant.showToastMessage(BaseGoogleMapsActivity.this, variables.get("store_not_have"), Toast.LENGTH_LONG);
                    BaseGoogleMapsActivity.this.onBackPressed();
                    progressDialog.dismiss();
                }
            } catch (JSONException e) {

                // Any JSON error shows the Server_Error string, closes the screen via
                // onBackPressed and dismisses the progress dialog.
                Constant.showToastMessage(BaseGoogleMapsActivity.this, variables.get("Server_Error"), Toast.LENGTH_LONG);
                BaseGoogleMapsActivity.this.onBackPressed();
                progressDialog.dismiss();
                e.printStackTrace();
            }

            // Reached in every online case, including after the empty and error branches; index 0
            // marks the first row as selected, so its info icon shows.
            mAdapter = new MapsListAdapter(getApplicationContext(),mapList,0);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            map_list.setLayoutManager(mLayoutManager);
            map_list.setItemAnimator(new DefaultItemAnimator());
            // Draws a vertical divider between store rows.
            map_list.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
            map_list.setAdapter(mAdapter);

            // Attached with the single first-variant entries collected above; row taps replace
            // these adapters through the refresh methods.
            mapsSizeAdapter = new MapsSizeAdapter(getApplicationContext(),sizelist);
            RecyclerView.LayoutManager sizeLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            maps_size_list.setLayoutManager(sizeLayoutManager);
            maps_size_list.setAdapter(mapsSizeAdapter);

            mapsColorAdapter = new MapsColorAdapter(getApplicationContext(),colorList);
            RecyclerView.LayoutManager colorLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            color_list.setLayoutManager(colorLayoutManager);
            color_list.setAdapter(mapsColorAdapter);



        } else {
            progressDialog.dismiss();
        }
    }


    /**
     * Returns null until onMapReady has run, and keeps returning null if Play services were
     * unavailable.
     */
    protected GoogleMap getMap() {
        return mMap;
    }
    /**
     * Centres the map on the chosen store and shows the store markers.
     */
    protected abstract void showStoreOnMap(String latitude,String longitude,String title,String location);
    @Override
    public void onBackPressed() {

        // map_store_data also calls this to close the screen when the store data is empty or
        // cannot be parsed.
        super.onBackPressed();



    }

    /**
     * An inner class so a row tap can call the activity's refresh methods and showStoreOnMap.
     * index is the selected row; only that row has its info icon made visible.
     */
    public class MapsListAdapter extends RecyclerView.Adapter<MapsListAdapter.MyViewHolder> {

        private List<Notification> storeList;

        /**
         * Position of the selected row; only that row shows its info icon.
         */
        int index;
        Context context;
        /**
         * Localized strings; only the cancel label of the info dialog is read from it.
         */
        private Map<String, String> variables;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView maps_list_title;
            public TextView maps_list_desc;
            public ImageView info_img;

            public MyViewHolder(View view) {
                super(view);
                 maps_list_title = view.findViewById(R.id.maps_list_title);
                 maps_list_desc = view.findViewById(R.id.maps_list_desc);
                 info_img = view.findViewById(R.id.info_img);


            }


        }


        public MapsListAdapter(Context context,List<Notification> storeList,int position) {
            this.storeList = storeList;
            this.index = position;
            this.context = context;
            variables = AppController.getInstance().getVariables();

        }

        @Override
        public MapsListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.maps_list_view, parent, false);

            return new MapsListAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MapsListAdapter.MyViewHolder holder, final int position) {
            // Shows the store name as title and the msg field, which holds the City, as
            // description.
            Notification notification = storeList.get(position);
            holder.maps_list_title.setText(notification.getName());
            holder.maps_list_title.setTypeface(Constant.font_bold(context));
            holder.maps_list_desc.setText(notification.getMsg());
            holder.maps_list_title.setTypeface(Constant.font_app(context));

            // The listener captures this bind's position, so a tap refers to the row as it was
            // bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order on tap: rebuild this store's size and colour lists, move the map
                    // through showStoreOnMap, then swap in a new adapter whose index is the
                    // tapped row so the info icon follows the selection.
                    size_list_refresh(position);
                    color_list_refresh(position);
                    // This reads the static mapList rather than storeList; both hold the same
                    // items because the adapter is always built from mapList.
                    showStoreOnMap(mapList.get(position).getLatitude(),mapList.get(position).getLogitude(),mapList.get(position).getName(),mapList.get(position).getAddress());
                    mAdapter = new MapsListAdapter(getApplicationContext(),mapList,position);
                    map_list.setAdapter(mAdapter);
                }
            });
            // Both branches set the visibility because recycled holders keep the previous row's
            // icon state.
            if (position == index)
            {
                holder.info_img.setVisibility(View.VISIBLE);
            } else {
                holder.info_img.setVisibility(View.INVISIBLE);
            }

            holder.info_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is built on every icon tap, using the activity as its context.
                    final Dialog d = new Dialog(BaseGoogleMapsActivity.this);

                    // Not cancelable, so the back key and outside touches do not close it; only
                    // close_dialog dismisses it.
                    d.setCancelable(false);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Transparent window background, so only the inflated layout's own drawing is
                    // visible.
                    d.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                    final View mymarkerview = LayoutInflater.from(BaseGoogleMapsActivity.this).inflate(R.layout.map_dialog, null);
                    TextView map_dialog_productname = mymarkerview.findViewById(R.id.map_dialog_productname);
                    map_dialog_productname.setText(product_name);
                    TextView map_dialog_desc = mymarkerview.findViewById(R.id.map_dialog_desc);
                    // The dialog reads storeList at the bound position for the store name and
                    // address fields.
                    map_dialog_desc.setText(storeList.get(position).getName());
                    TextView map_dialog_address = mymarkerview.findViewById(R.id.map_dialog_address);
                    map_dialog_address.setText(storeList.get(position).getAddress()+" / "+storeList.get(position).getMsg()+" / "+storeList.get(position).getCity());
                    Button close_dialog = mymarkerview.findViewById(R.id.close_dialog);
                    close_dialog.setText(variables.get("cancel"));
                    close_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });

                    d.setContentView(mymarkerview);
                    Window window = d.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    // Anchors the dialog to the bottom of the screen, clears the blur flag and
                    // stretches it to full width with content height.
                    wlp.gravity = Gravity.BOTTOM;
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                    window.setAttributes(wlp);
                    d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    d.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows storeList, which is the shared mapList in every adapter this
            // activity builds.
            return storeList.size();
        }
    }
}
