/*
 * Shows the product filter screen: an expandable list of filter groups with their option labels,
 * taken from ProductlistFragment.filterable_fields, and a price range bar that appears when the
 * price label is tapped. The selection is shared through static state.
 * ExpandablelistAdapter.keyvalue_pair holds the chosen options, RangeSeekBar.minText and maxText
 * hold the price bounds, and finalarry merges them into ExpandablelistAdapter.new_obj. The Done
 * button and the back key both replace the content with a new ProductlistFragment; back clears
 * new_obj first.
 */
package com.dorbedor.ecommerce.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.ecommerce.Activity.MainShoppingActivity;
import com.dorbedor.ecommerce.Adapter.ExpandablelistAdapter;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;
import com.dorbedor.ecommerce.utils.RangeSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterFragment extends Fragment {

    CheckBox check_id;
    Button filter_done_txt;
    HashMap<String, List<String>> listDataChild;
    private Map<String, String> variables;
    /**
     * Group titles for the adapter, in filterable_fields key order with price left out; static,
     * and rebuilt on every onCreateView.
     */
    public static List<String> filter_product_arry = new ArrayList<>();
    /**
     * Raw filter keys, added in the same branch as the titles and also skipping price.
     */
    public static List<String> main_key = new ArrayList<>();

    ExpandableListView filter_expandable_list;
    public ExpandablelistAdapter listAdapter;
    TextView price_txt;
    String get_filters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_filter, container, false);

        // Hides the main activity's app bar; this fragment never makes it visible again.
        MainShoppingActivity.app_bar_main.setVisibility(View.GONE);
        filter_expandable_list = (ExpandableListView) rootView.findViewById(R.id.filter_expandable_list);
        price_txt = (TextView) rootView.findViewById(R.id.price_txt);


        // Built in code and added to seek_layout further down; it starts hidden until the price
        // label is tapped.
        final RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<>(getActivity());
        rangeSeekBar.setVisibility(View.GONE);

        // The arguments must be non-null. "json_final_arry" carries an earlier selection with
        // price_min and price_max; without it the range comes from ProductlistFragment. Both paths
        // read the prices through priceValue, so "10.5" gives 10.
        get_filters = getArguments().getString("json_final_arry");

        if (get_filters != null) {
            try {
                JSONObject new_final_arry = new JSONObject(get_filters);
                RangeSeekBar.minText = new_final_arry.getString("price_min");
                RangeSeekBar.maxText = new_final_arry.getString("price_max");
                rangeSeekBar.setSelectedMinValue(priceValue(RangeSeekBar.minText));
                rangeSeekBar.setSelectedMaxValue(priceValue(RangeSeekBar.maxText));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            RangeSeekBar.minText = ProductlistFragment.min_value;
            RangeSeekBar.maxText = ProductlistFragment.max_value;
            rangeSeekBar.setSelectedMinValue(priceValue(RangeSeekBar.minText));
            rangeSeekBar.setSelectedMaxValue(priceValue(RangeSeekBar.maxText));
        }

        // prepareListData fills the children first, then finalarry writes the starting price
        // bounds into new_obj, so new_obj carries prices even if the user taps nothing.
        prepareListData();
        finalarry();

        check_id = (CheckBox) rootView.findViewById(R.id.check_id);
        filter_done_txt = (Button) rootView.findViewById(R.id.filter_done_txt);

        variables = AppController.getInstance().getVariables();
        filter_done_txt.setText(variables.get("filter"));

        listAdapter = new ExpandablelistAdapter(getContext(), filter_product_arry, listDataChild);

        filter_expandable_list.setAdapter(listAdapter);

        LinearLayout seekbar = (LinearLayout) rootView.findViewById(R.id.seek_layout);
        seekbar.addView(rangeSeekBar);
        // The titles are cleared and rebuilt after the adapter is set, and only when
        // filter_main_list is non-empty; otherwise the list stays empty.
        filter_product_arry.clear();

        if (ProductlistFragment.filter_main_list.size() > 0) {

            Iterator<String> keys = ProductlistFragment.filterable_fields.keys();
            main_key.clear();

            while (keys.hasNext()) {
                String key = keys.next();

                // Price is not a list group; when present it only makes the price label visible.
                if (key.equals("price")) {

                    price_txt.setVisibility(View.VISIBLE);
                    price_txt.setText(variables.get("Price"));

                } else {
                    main_key.add(key);
                    try {
                        JSONObject name_obj = ProductlistFragment.filterable_fields.getJSONObject(key);
                        String filter_item_str = name_obj.getString("name");

                        filter_product_arry.add(filter_item_str);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        filter_done_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilding new_obj here picks up the latest option choices and bar bounds before
                // the product list opens.
                finalarry();
                ProductlistFragment productlistFragment = new ProductlistFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putString("new_cat_id_list", ProductFragment.new_cat_id_list);
                // The new list gets get_filters "0" and the category id list from ProductFragment;
                // addToBackStack lets back return to this filter screen.
                bundle.putString("get_filters", "0");
                productlistFragment.setArguments(bundle);

                fragmentTransaction.replace(R.id.layout_content, productlistFragment);
                fragmentTransaction.addToBackStack(null);

                fragmentTransaction.commit();

            }
        });

        price_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping toggles the bar; opening it also refreshes new_obj with the current
                // bounds.
                if (rangeSeekBar.getVisibility() == View.VISIBLE) {
                    rangeSeekBar.setVisibility(View.GONE);
                } else {
                    rangeSeekBar.setVisibility(View.VISIBLE);
                    finalarry();
                    if (ExpandablelistAdapter.new_obj.has("price_min") && ExpandablelistAdapter.new_obj.has("price_max")) {
                    }
                }

            }
        });
        return rootView;
    }

    /**
     * A list price may carry decimals, which are dropped; a list without a price filter leaves the
     * price empty, which reads as 0.
     */
    private static int priceValue(String price) {
        return price.isEmpty() ? 0 : (int) Double.parseDouble(price);
    }

    /**
     * new JSONObject(Map) starts from the chosen options in keyvalue_pair, so each call drops
     * anything else that was put on the old new_obj. The two price strings are then added as text,
     * for example "10" and "500".
     */
    private void finalarry() {
        ExpandablelistAdapter.new_obj = new JSONObject(ExpandablelistAdapter.keyvalue_pair);
        try {
            ExpandablelistAdapter.new_obj.put("price_min", RangeSeekBar.minText);
            ExpandablelistAdapter.new_obj.put("price_max", RangeSeekBar.maxText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps each filter's display name to its option labels. Entries are keyed by name, so two
     * filters with the same name share one entry and the later one wins. A filter with an empty
     * values array gets no entry.
     */
    private void prepareListData() {
        Constant.deleteCache(getContext());
        listDataChild = new HashMap<>();

        if (ProductlistFragment.filter_main_list.size() > 0) {

            Iterator<String> keys = ProductlistFragment.filterable_fields.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equals("price")) {


                } else {
                    try {
                        JSONObject name_obj = ProductlistFragment.filterable_fields.getJSONObject(key);
                        String filter_item_str = name_obj.getString("name");

                        JSONArray values_arry = ProductlistFragment.filterable_fields.getJSONObject(key).getJSONArray("values");
                        List<String> alllabel = new ArrayList<String>();

                        for (int k = 0; k < values_arry.length(); k++) {
                            String value_str = values_arry.getJSONObject(k).getString("label");

                            alllabel.add(value_str);
                            // put runs once per label but always with the same list object, so the
                            // entry ends up holding every label.
                            listDataChild.put(filter_item_str, alllabel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * The root view must be focusable in touch mode and hold focus to receive key events.
     */
    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // handle back button's click listener

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Clearing new_obj throws away the built selection; unlike Done, the arguments
                    // here also carry current_page.
                    ExpandablelistAdapter.new_obj = null;
                    ProductlistFragment productlistFragment = new ProductlistFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    Bundle bundle = new Bundle();
                    bundle.putString("new_cat_id_list", ProductFragment.new_cat_id_list);
                    bundle.putString("current_page", "current_page");
                    bundle.putString("get_filters", "0");
                    productlistFragment.setArguments(bundle);

                    fragmentTransaction.replace(R.id.layout_content, productlistFragment);
                    fragmentTransaction.addToBackStack(null);

                    fragmentTransaction.commit();
                    return true;
                }
                return false;
            }


        });
    }

}
