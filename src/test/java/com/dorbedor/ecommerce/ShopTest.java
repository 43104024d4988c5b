/*
 * Robolectric tests that start the app from its launcher and check the main shopping screen. The
 * tests cover the drawer and the default category page, the login and logout state read from
 * shared preferences, and opening a product list from a category. They also check the list and
 * grid toggle, the static filter data the list page fills from product_list.json, and the user
 * detail page. Expected values come from the shipped asset files. The helpers find the fragment in
 * layout_content and tap rows with real touch events, so each screen is reached as a user would
 * reach it.
 */
package com.dorbedor.ecommerce;

import static com.dorbedor.ecommerce.TestSupport.text;
import static com.dorbedor.ecommerce.TestSupport.asset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorbedor.ecommerce.Activity.MainShoppingActivity;
import com.dorbedor.ecommerce.Activity.OrderListActivity;
import com.dorbedor.ecommerce.Activity.SplashActivity;
import com.dorbedor.ecommerce.Activity.UserLoginActivity;
import com.dorbedor.ecommerce.Fragment.ProductFragment;
import com.dorbedor.ecommerce.Fragment.ProductlistFragment;
import com.dorbedor.ecommerce.Fragment.SettingFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Returns the filterable_fields object of the shipped product list, which is the source the
     * filter lists on ProductlistFragment are compared against.
     */
    static JSONObject fields() throws Exception {
        return asset("product_list.json").getJSONObject("filter_data").getJSONObject("filterable_fields");
    }

    /**
     * Mode 0 is MODE_PRIVATE. The tests write login state here before starting the app, and check
     * that it is emptied after logout.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("bgstoremain", 0);
    }

    /**
     * Returns whatever fragment currently fills layout_content, or null if none has been added.
     */
    static Fragment content(MainShoppingActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.layout_content);
    }

    /** Taps row {@code pos} with a real down/up pair, as RecyclerTouchListener expects. */
    static void tap(RecyclerView rv, int pos) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so pos must
        // be on screen or this throws a NullPointerException.
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        // The row's bounds are relative to the RecyclerView, which is the coordinate space
        // dispatchTouchEvent expects, so the centre point lands inside the row.
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 20 ms after the down at the same point, so the gesture reads as a short tap
        // rather than a long press or a scroll.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Runs work posted by the tap, such as a fragment transaction, so callers see the new
        // screen.
        TestSupport.idle();
    }

    /** Opens the first category from the default category page. */
    static ProductlistFragment openList(MainShoppingActivity main) {
        tap((RecyclerView) content(main).getView().findViewById(R.id.category_recycler), 0);
        // The cast holds only if the tap replaced the category page with a product list.
        return (ProductlistFragment) content(main);
    }

    @Test
    public void mainScreenShowsDrawerLoginAndDefaultPage() throws Exception {
        JSONArray cats = asset("all_main_category.json").getJSONArray("data");
        MainShoppingActivity main = TestSupport.startApp();
        // The default page's root view is itself the RecyclerView, with one row per category.
        assertEquals(cats.length(), ((RecyclerView) content(main).getView()).getAdapter().getItemCount());
        // Logged out: no cart badge, the login text shows its loaded label, and logout and user
        // detail are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.cart_item_qty).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_login_txt).getVisibility());
        assertEquals(TestSupport.label("Login"), text(main, R.id.main_login_txt));
        assertEquals(View.GONE, main.findViewById(R.id.logout_txt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_detail_txt).getVisibility());

        RecyclerView drawer = main.findViewById(R.id.list_slidermenu);
        assertEquals(cats.length(), drawer.getAdapter().getItemCount());
        assertEquals(cats.getJSONObject(1).getString("cat_name"),
                text(drawer.findViewHolderForAdapterPosition(1).itemView, R.id.drawer_item_name));
        // Tapping row 1 rather than row 0 shows that the tapped category's id is used, not the
        // first one.
        tap(drawer, 1);
        assertTrue(content(main) instanceof ProductlistFragment);
        // The new list receives the category id in its arguments under new_cat_id_list.
        assertEquals(cats.getJSONObject(1).getString("cat_id"), content(main).getArguments().getString("new_cat_id_list"));
        // The filter screen's Done and Back return to this category.
        assertEquals(cats.getJSONObject(1).getString("cat_id"), ProductFragment.new_cat_id_list);

        main.findViewById(R.id.main_login_txt).performClick();
        // getNextStartedActivity consumes the recorded intent, so only the screen started by this
        // click is checked.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void defaultPageIsTheRootAndBackLeavesTheShop() {
        MainShoppingActivity main = TestSupport.startApp();
        // No back stack entries means the default page is the root, so back finishes the activity
        // instead of popping a fragment.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        main.onBackPressed();
        TestSupport.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void categoryPageOpensProductListWithPricesToggleAndFilterData() throws Exception {
        JSONObject list = asset("product_list.json"), fields = fields();
        // These filter holders are static. They are cleared first so the assertions below see only
        // what this list load puts in them.
        ProductlistFragment.filter_main_list.clear();
        ProductlistFragment.filter_renk_array.clear();
        ProductlistFragment.key_value_menufacture.clear();
        ProductlistFragment.min_value = ProductlistFragment.max_value = "";
        MainShoppingActivity main = TestSupport.startApp();
        ProductlistFragment plf = openList(main);
        // Opening category 0 through the page also sets the static category id to that category's
        // cat_id.
        assertEquals(asset("all_main_category.json").getJSONArray("data").getJSONObject(0).getString("cat_id"),
                ProductFragment.new_cat_id_list);

        RecyclerView rv = plf.getView().findViewById(R.id.product_list_recycler_view);
        JSONArray data = list.getJSONArray("data");
        assertEquals(data.length(), rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        JSONObject p = data.getJSONObject(0);
        String sym = SplashActivity.price_symbol_val;
        assertEquals(p.getString("product_name"), text(row, R.id.product_recycler_name));
        // Both prices carry the symbol, joined by one space. With normal 100, special 80 and the
        // symbol " TL", the row reads "100 TL 80 TL".
        assertEquals(p.getString("normal_price") + sym + " " + p.getString("special_price") + sym,
                text(row, R.id.product_recycler_price));

        // Switching to list first means the grid check shows the grid button changing the layout,
        // not just a default that was already set.
        plf.getView().findViewById(R.id.list_img).performClick();
        assertEquals(LinearLayoutManager.class, rv.getLayoutManager().getClass());
        plf.getView().findViewById(R.id.grid_img).performClick();
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());

        List<String> names = new ArrayList<>();
        for (Iterator<String> k = fields.keys(); k.hasNext(); ) names.add(fields.getJSONObject(k.next()).getString("name"));
        // Comparing lists checks the order of the filter names as well as their contents.
        assertEquals(names, ProductlistFragment.filter_main_list);
        JSONObject range = fields.getJSONObject("price").getJSONObject("values");
        // Joining min and max with a dash checks both bounds in one assertion; a result such as
        // 10-500 shows which bound is off.
        assertEquals(range.getString("min") + "-" + range.getString("max"),
                ProductlistFragment.min_value + "-" + ProductlistFragment.max_value);
        assertEquals(fields.getJSONObject("renk").getJSONArray("values").getJSONObject(2).getString("label"),
                ProductlistFragment.filter_renk_array.get(2));
        // The manufacturer list holds each value's key, unlike the colour list, which holds
        // labels.
        assertEquals(fields.getJSONObject("manufacturer").getJSONArray("values").getJSONObject(1).getString("key"),
                ProductlistFragment.key_value_menufacture.get(1));
    }

    @Test
    public void loggedInShowsBadgeAndLogoutClearsPrefs() {
        // commit writes synchronously, so the values are in place before the splash and main
        // screens read them.
        prefs().edit().putString("customer_id", "7").putString("line_count", "3").commit();
        MainShoppingActivity main = TestSupport.startApp();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cart_item_qty).getVisibility());
        // The badge shows line_count exactly as stored, as text.
        assertEquals("3", text(main, R.id.cart_item_qty));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_detail_txt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_login_txt).getVisibility());
        TextView logout = main.findViewById(R.id.logout_txt);
        assertEquals(TestSupport.label("Logout"), logout.getText().toString());
        logout.performClick();
        // Logout empties the whole preferences file, not just customer_id, and then finishes the
        // main screen.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(main.isFinishing());
    }

    @Test
    public void userDetailShowsProfileAndOpensOrders() {
        prefs().edit().putString("customer_id", "7").putString("firstname", "Ayşe")
                .putString("lastname", "Yılmaz").putString("email", "a@b.com").commit();
        MainShoppingActivity main = TestSupport.startApp();
        main.findViewById(R.id.user_detail_txt).performClick();
        // The click replaces the content fragment, and idling lets that transaction run before the
        // cast below.
        TestSupport.idle();
        View v = ((SettingFragment) content(main)).getView();
        assertEquals(TestSupport.label("user_detail"), text(v, R.id.setting_title));
        // The first and last names are shown joined by a single space.
        assertEquals("Ayşe Yılmaz", text(v, R.id.setting_name));
        assertEquals("a@b.com", text(v, R.id.setting_email));
        assertEquals(TestSupport.label("my_orders"), text(v, R.id.my_orders_btn));
        v.findViewById(R.id.my_orders_btn).performClick();
        // The My Orders button on the detail page starts OrderListActivity.
        assertEquals(OrderListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
