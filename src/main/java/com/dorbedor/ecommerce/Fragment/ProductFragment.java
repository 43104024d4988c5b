/*
 * Default page of the main screen: it shows the activity's category list in a two-column grid and
 * makes the app bar visible. A tap stores the category id in a static field and clears the static
 * filter state in ExpandablelistAdapter. It then swaps a ProductlistFragment into layout_content
 * with the id in its arguments and adds the change to the back stack.
 */
package com.dorbedor.ecommerce.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorbedor.ecommerce.Activity.MainShoppingActivity;
import com.dorbedor.ecommerce.Adapter.DraweritemAdapter;
import com.dorbedor.ecommerce.Adapter.ExpandablelistAdapter;
import com.dorbedor.ecommerce.Model.Shoppingmain;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.RecyclerTouchListener;

import java.util.HashMap;
import java.util.List;

/**
 * Default page of the main screen: the drawer's categories (from all_main_category.json) in a
 * grid. Tapping one keeps its id in new_cat_id_list and opens its product list.
 */
public class ProductFragment extends Fragment {

    /**
     * Static, so the last tapped category id stays readable from other classes after this fragment
     * is gone; it starts as "".
     */
    public static String new_cat_id_list = "";
    RecyclerView category_recycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        MainShoppingActivity.app_bar_main.setVisibility(View.VISIBLE);
        // The adapter and the click handler use the same list object, so a tapped position always
        // maps to the row that was drawn.
        final List<Shoppingmain> category_list = ((MainShoppingActivity) getActivity()).menu_list;
        category_recycler = (RecyclerView) view.findViewById(R.id.category_recycler);
        // Two columns: the categories fill the grid row by row, two to a row.
        category_recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        category_recycler.setAdapter(new DraweritemAdapter(getContext(), category_list));
        // RecyclerView has no item-click callback of its own, so taps are detected through this
        // touch listener and reported by position.
        category_recycler.addOnItemTouchListener(new RecyclerTouchListener(getContext(), category_recycler, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                new_cat_id_list = category_list.get(position).getCatid();
                // A new category starts without the filter values of the previous one.
                ExpandablelistAdapter.new_obj = null;
                ExpandablelistAdapter.keyvalue_pair = new HashMap<>();
                Fragment fragment = new ProductlistFragment();
                Bundle bundle = new Bundle();
                // The id also goes in the arguments, so the list fragment gets it even without the
                // static field.
                bundle.putString("new_cat_id_list", new_cat_id_list);
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.layout_content, fragment);
                // Back pops the product list and shows this grid again; onCreateView then runs
                // again and rebuilds the grid.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        return view;
    }
}
