/*
 * Shows a product catalogue screen as a grid or list, reading every product and all filter
 * definitions from a bundled JSON asset instead of fetching them. onCreateView finds the views,
 * installs an empty adapter and a layout manager, then calls getproductlistdata, which parses the
 * asset, calls filterdata and appends the products to the adapter. filterdata fills public static
 * lists, so the filter state outlives this fragment instance and is overwritten only for the
 * sections present in the latest load. Tapping the filter text opens FilterFragment, and the back
 * key replaces this screen with a new ProductFragment.
 */
package com.dorbedor.ecommerce.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.ecommerce.Activity.MainShoppingActivity;
import com.dorbedor.ecommerce.Activity.SplashActivity;
import com.dorbedor.ecommerce.Adapter.ExpandablelistAdapter;
import com.dorbedor.ecommerce.Adapter.ProductlistAdapter;
import com.dorbedor.ecommerce.Model.listModel;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;
import com.dorbedor.ecommerce.utils.PaginationAdapterCallback;
import com.dorbedor.ecommerce.utils.PaginationScrollListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductlistFragment extends Fragment implements View.OnClickListener, PaginationAdapterCallback {

    /**
     * First page number; onCreateView resets currentPage to it every time the view is created.
     */
    private static final int PAGE_START = 1;
    /**
     * filter_data is the asset's "filter_data" object and filterable_fields is its
     * "filterable_fields" child; both are reassigned on each load.
     */
    public static JSONObject filterable_fields,filter_data;
    /**
     * Price bounds taken as strings from the price filter's "min" and "max"; they stay empty until
     * a load contains a "price" field.
     */
    public static String max_value = "", min_value = "";
    /**
     * Display names of the filterable fields, in the same order as main_key, which filterdata
     * fills in the same loop.
     */
    public static List<String> filter_main_list = new ArrayList<>();
    public static List<String> main_key = new ArrayList<>();
    /**
     * Each label list below is paired by index with a key list: filter_value_arry with key_value,
     * filter_manufacturer_arry with key_value_menufacture, filter_bgstore_arry with
     * key_value_bgstore, filter_renk_array with key_value_renk, filter_beden_arry with
     * key_value_beden.
     */
    public static List<String> filter_value_arry = new ArrayList<>();
    public static List<String> main_key_value = new ArrayList<>();
    public static List<String> filter_manufacturer_arry = new ArrayList<>();
    public static List<String> filter_price_arry = new ArrayList<>();
    public static List<String> filter_bgstore_arry = new ArrayList<>();
    public static List<String> filter_renk_array = new ArrayList<>();
    public static List<String> filter_beden_arry = new ArrayList<>();
    public static List<String> key_value = new ArrayList<>();
    public static List<String> key_value_menufacture = new ArrayList<>();
    public static List<String> key_value_bgstore = new ArrayList<>();
    public static List<String> key_value_renk = new ArrayList<>();
    public static List<String> key_value_beden = new ArrayList<>();
    public static int  currentPage = PAGE_START;

    ImageView grid_img, list_img;
    TextView filter_txt, loading_txt;
    LinearLayoutManager linearLayoutManager;
    RecyclerView product_list_recycler_view;
    List<listModel> product_list_data = new ArrayList<>();

    /**
     * Column count for the GridLayoutManager used at creation and by the grid button.
     */
    int numofcolum = 2;
    private Map<String, String> variables;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    String product_list_id, new_cat_id_list, get_filters, sku;
    ProgressDialog pDialog;
    LinearLayout progressBar;
    ProductlistAdapter list_adapter;
    /**
     * These three fields are what the scroll listener reports; total_page is replaced by the
     * asset's max_page_count and isLastPage becomes true once current_page equals it.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    int total_page = 1;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_product_list, container, false);
        variables = AppController.getInstance().getVariables();

        product_list_recycler_view = view.findViewById(R.id.product_list_recycler_view);
        grid_img = view.findViewById(R.id.grid_img);
        MainShoppingActivity.app_bar_main.setVisibility(View.VISIBLE);

        list_img = view.findViewById(R.id.list_img);

        loading_txt = view.findViewById(R.id.loading_txt);
        loading_txt.setText(SplashActivity.variables_str);

        filter_txt = view.findViewById(R.id.filter_txt);
        filter_txt.setText(variables.get("filter"));

        progressBar = view.findViewById(R.id.progressBar);
        // Arguments must be set by the caller; with no Bundle these calls throw a
        // NullPointerException.
        new_cat_id_list = this.getArguments().getString("new_cat_id_list");

        Bundle arguments = this.getArguments();
        String get_filters_arg = arguments.getString("get_filters");
        // Both branches assign PAGE_START, so the "current_page" argument does not change the
        // value.
        if (arguments.getString("current_page") != null) {
            currentPage = PAGE_START;
        } else {
            currentPage = PAGE_START;
        }

        // Without a "get_filters" argument the field defaults to "1".
        if (get_filters_arg != null) {
            get_filters = arguments.getString("get_filters");
        } else {
            get_filters = "1";
        }

        grid_img.setOnClickListener(this);
        list_img.setOnClickListener(this);
        // The grid icon starts selected to match the grid layout installed below.
        setSelected(grid_img);

        //Staggered Grid Layaout
        linearLayoutManager = new GridLayoutManager(getContext(), numofcolum);
        // Orientation is read once here; later rotations are handled in onConfigurationChanged.
        final int orientation = getResources().getConfiguration().orientation;
        list_adapter = new ProductlistAdapter(getContext(), "", new ArrayList<listModel>());
        product_list_recycler_view.setAdapter(list_adapter);

        // Span choice: tablet landscape 4, tablet portrait 3, phone landscape 3, phone portrait 2,
        // with R.bool.isTablet deciding the device class.
        if (getActivity().getResources().getBoolean(R.bool.isTablet)) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, LinearLayoutManager.VERTICAL);
            } else {
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
            }
        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
            } else {
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
            }
        }

        product_list_recycler_view.setLayoutManager(staggeredGridLayoutManager);
        // This call replaces the staggered manager set just before, so the screen first opens as a
        // two-column grid; the staggered manager is kept for onConfigurationChanged.
        product_list_recycler_view.setLayoutManager(linearLayoutManager);
        product_list_recycler_view.setHasFixedSize(true);
        product_list_recycler_view.getAdapter().notifyDataSetChanged();

        filter_txt.setOnClickListener(this);

        // loadMoreItems is empty, so scrolling to the end never loads more; the listener only
        // reports the paging fields.
        product_list_recycler_view.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            protected void loadMoreItems() {
                // No further pages are loaded; the whole list comes from one asset file.
            }

            @Override
            public int getTotalPageCount() {
                return total_page;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // The asset is read and parsed synchronously on the main thread while the view is being
        // created.
        getproductlistdata();
        filter_txt.setVisibility(View.VISIBLE);
        return view;
    }

//On screen orientation change
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Updates the span count on the same staggered manager and installs it, which replaces
        // whatever grid or list layout the user picked, while the grid and list icons keep their
        // colours.
        super.onConfigurationChanged(newConfig);

        if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                staggeredGridLayoutManager.setSpanCount(4);
            } else {
                staggeredGridLayoutManager.setSpanCount(3);
            }
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                staggeredGridLayoutManager.setSpanCount(3);
            } else {
                staggeredGridLayoutManager.setSpanCount(2);
            }
        }

        product_list_recycler_view.setLayoutManager(staggeredGridLayoutManager);
        product_list_recycler_view.getAdapter().notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getproductlistdata() {

        String product_list_json = null;
        try {
            // The buffer is sized by available() and filled by a single read, and the bytes are
            // decoded as UTF-8; on IOException product_list_json stays null and parsing below
            // fails into the general catch, leaving the list empty.
            InputStream is = getContext().getAssets().open("product_list.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            product_list_json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Loading is synchronous, so the dialog is shown and dismissed within this call and the
        // progress bar ends up hidden either way.
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage(SplashActivity.variables_str);
        pDialog.show();

        // On the first load currentPage is 1 and total_page is 1, so this branch is skipped.
        if (currentPage < total_page ) {
            progressBar.setVisibility(View.VISIBLE);
            pDialog.dismiss();
        }

        pDialog.dismiss();
        progressBar.setVisibility(View.GONE);

        try {
            // The asset must hold "filter_data", "page_prod_count", "max_page_count",
            // "current_page" and a "data" array; a missing key throws and ends up in the catch at
            // the end.
            JSONObject jsonObj = new JSONObject(product_list_json);
            //Getting Filter Data
            filter_data = jsonObj.getJSONObject("filter_data");

            // Filters are parsed before the product count check, so they update even when the
            // asset lists no products.
            filterdata();

            if (jsonObj.getInt("page_prod_count") > 0) {

                // Page numbers are stored as strings and parsed with Integer.parseInt; a
                // non-numeric value throws NumberFormatException, which the general catch
                // swallows.
                total_page = Integer.parseInt(jsonObj.getString("max_page_count"));
                int current_page = Integer.parseInt(jsonObj.getString("current_page"));

                // Example: max_page_count "3" and current_page "1" fill the list and leave
                // isLastPage false; "3" and "3" fill it and set isLastPage to true; "1" and "2"
                // show the no-record toast.
                if (total_page >= current_page) {
                    // Cleared so this parse starts from an empty list before it is appended to the
                    // adapter.
                    product_list_data.clear();

                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        listModel slideproduct = new listModel();
                        slideproduct.setName(jsonArray.getJSONObject(j).getString("product_name"));
                        slideproduct.setImage((jsonArray.getJSONObject(j).getString("image")));
                        // Both prices are the raw strings with the currency symbol appended, so a
                        // normal_price of "120" is shown as "120" followed by the symbol.
                        slideproduct.setPrice(jsonArray.getJSONObject(j).getString("normal_price") + SplashActivity.price_symbol_val);
                        slideproduct.setDisconuntprice(jsonArray.getJSONObject(j).getString("special_price") + SplashActivity.price_symbol_val);
                        slideproduct.setId(jsonArray.getJSONObject(j).getString("id"));
                        slideproduct.setSku(jsonArray.getJSONObject(j).getString("sku"));

                        // After the loop these two fields hold only the last product's id and sku.
                        product_list_id = jsonArray.getJSONObject(j).getString("id");
                        sku = jsonArray.getJSONObject(j).getString("sku");

                        product_list_data.add(slideproduct);
                        pDialog.dismiss();
                    }

                    // isLoading is reset here only for pages above 2.
                    if(current_page >2)
                    {
                        pDialog.dismiss();
                        isLoading = false;
                    }

                    // addAll appends to the adapter, which was created empty in onCreateView.
                    list_adapter.addAll(product_list_data);

                    if (current_page != total_page)
                    {
                        pDialog.dismiss();
                    }
                    else
                    {
                        isLastPage = true;
                    }

                }else {
                    // Shown when the reported page is beyond max_page_count; the branch below
                    // covers a zero or negative product count.
                    Constant.showToastMessage(getContext(), variables.get("no_record_found"), Toast.LENGTH_LONG);
                    pDialog.dismiss();
                }
            }else {
                Constant.showToastMessage(getContext(), variables.get("no_record_found"), Toast.LENGTH_LONG);
                pDialog.dismiss();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            pDialog.dismiss();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void filterdata() {
        try {
            // A missing "filterable_fields" object throws JSONException, which the catch at the
            // end swallows; any failure after that leaves the static lists partly updated.
            filterable_fields = filter_data.getJSONObject("filterable_fields");
            filter_main_list.clear();
            main_key.clear();
            main_key_value.clear();

            Iterator<String> keys = filterable_fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // main_key and main_key_value always receive the same keys in the same order.
                main_key.add(key);
                main_key_value.add(key);

                for (int i = 0; i < key.length(); i++) {
                    Log.e("filterable_fields", key);
                }

                // Every filterable field needs a "name" string; a field without one stops the loop
                // and skips every section below.
                String filter_item_str = filterable_fields.getJSONObject(key).getString("name");
                filter_main_list.add(filter_item_str);
            }
            // This is for category


            if (main_key_value.contains("category")) {
                // Each section clears and refills its lists only when its key is present; an
                // absent key leaves the lists from an earlier load unchanged.
                JSONArray values_arry = filterable_fields.getJSONObject("category").getJSONArray("values");

                key_value.clear();
                filter_value_arry.clear();
                // Each entry of "values" must have a "label" and a "key"; the two go into parallel
                // lists at the same index.
                for (int jk = 0; jk < values_arry.length(); jk++) {
                    filter_value_arry.add(values_arry.getJSONObject(jk).getString("label"));
                    key_value.add(values_arry.getJSONObject(jk).getString("key"));
                }
            }

            // This is for Manufacturer

            if (main_key_value.contains("manufacturer")) {
                JSONArray manufacturer_arry = filterable_fields.getJSONObject("manufacturer").getJSONArray("values");
                key_value_menufacture.clear();
                filter_manufacturer_arry.clear();
                for (int jk = 0; jk < manufacturer_arry.length(); jk++) {
                    filter_manufacturer_arry.add(manufacturer_arry.getJSONObject(jk).getString("label"));
                    key_value_menufacture.add(manufacturer_arry.getJSONObject(jk).getString("key"));

                }
            }
            //This is for BGCatrgory
            if (main_key_value.contains("bgcategory")) {
                JSONArray bgcategory_arry = filterable_fields.getJSONObject("bgcategory").getJSONArray("values");
                filter_bgstore_arry.clear();
                key_value_bgstore.clear();
                for (int jk = 0; jk < bgcategory_arry.length(); jk++) {
                    filter_bgstore_arry.add(bgcategory_arry.getJSONObject(jk).getString("label"));
                    Log.e("filterbgarry", bgcategory_arry.getJSONObject(jk).getString("label"));
                    key_value_bgstore.add(bgcategory_arry.getJSONObject(jk).getString("key"));

                }
            }





            //This is for renk

            if (main_key_value.contains("renk")) {
                JSONArray renk = filterable_fields.getJSONObject("renk").getJSONArray("values");
                filter_renk_array.clear();
                key_value_renk.clear();
                for (int jk = 0; jk < renk.length(); jk++) {
                    filter_renk_array.add(renk.getJSONObject(jk).getString("label"));
                    Log.e("renkarry", renk.getJSONObject(jk).getString("label"));
                    key_value_renk.add(renk.getJSONObject(jk).getString("key"));
                }
            }

            if (main_key_value.contains("price")) {
                // Unlike the other sections, price "values" is an object with "min" and "max", not
                // an array.
                JSONObject price = filterable_fields.getJSONObject("price").getJSONObject("values");
                filter_price_arry.clear();
                // The price list gets exactly one empty entry; the range itself goes into
                // min_value and max_value.
                filter_price_arry.add("");

                max_value = price.getString("max");
                min_value = price.getString("min");

            }

            if (main_key_value.contains("beden")) {
                if (filterable_fields.has("beden")) {
                    JSONArray beden = filterable_fields.getJSONObject("beden").getJSONArray("values");
                    filter_beden_arry.clear();
                    key_value_beden.clear();
                    for (int jk = 0; jk < beden.length(); jk++) {
                        filter_beden_arry.add(beden.getJSONObject(jk).getString("label"));
                        key_value_beden.add(beden.getJSONObject(jk).getString("key"));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        LinearLayoutManager mLayoutManager;
        // Grid and list buttons each install a new layout manager; the scroll listener stays
        // attached from onCreateView.
        switch (view.getId()) {
            case R.id.grid_img:
                mLayoutManager = new GridLayoutManager(getContext(), numofcolum);
                product_list_recycler_view.setLayoutManager(mLayoutManager);
                setUnselected(list_img);
                setSelected(grid_img);
                break;
            case R.id.list_img:
                // Single vertical column, not reversed.
                mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                product_list_recycler_view.setLayoutManager(mLayoutManager);
                setUnselected(grid_img);
                setSelected(list_img);
                break;
            case R.id.filter_txt:

                // FilterFragment receives the previous selection, if any, as a JSON string under
                // "json_final_arry".
                Fragment fragment = new FilterFragment();
                FragmentManager fragmentManager = ((MainShoppingActivity) getActivity()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();

                // With no earlier selection the argument stays null, and the filter screen takes
                // the price range from this list.
                bundle.putString("json_final_arry", ExpandablelistAdapter.new_obj == null ? null : ExpandablelistAdapter.new_obj.toString());
                Log.e("json_final_arry", String.valueOf(ExpandablelistAdapter.new_obj));
                fragment.setArguments(bundle);
                // Replaces the shared content container and adds to the back stack, so pressing
                // back returns to this list.
                fragmentTransaction.replace(R.id.layout_content, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
        }
    }

    public void setSelected(ImageView icon) {
        // Selected icons are tinted black and unselected ones white, by colour filter.
        icon.setColorFilter(getContext().getResources().getColor(R.color.black));
    }

    public void setUnselected(ImageView icon) {
        icon.setColorFilter(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Empty because nothing is fetched that could be retried.
     */
    @Override
    public void retryPageLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and focused for the key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each press once; returning true consumes the
                // key, so the back stack is not popped and a new ProductFragment is pushed
                // instead.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment fragment = new ProductFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.layout_content, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    return true;
                }
                return false;
            }
        });
    }
}
