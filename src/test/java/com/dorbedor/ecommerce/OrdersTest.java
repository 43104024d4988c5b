/*
 * Robolectric tests cover the customer's order list and wish list screens. startWith writes one
 * key into the "bgstoremain" preferences before launch, which picks the login state: customer_id
 * for orders, email for the wish list, or nothing for the login redirect. Each screen is reached
 * by a real click from the main activity, and TestSupport.follow then moves to the started
 * activity. Expected texts come from the same JSON fixtures the screens load, so the tests check
 * the mapping from fixture fields to view ids.
 */
package com.dorbedor.ecommerce;

import static com.dorbedor.ecommerce.TestSupport.text;
import static com.dorbedor.ecommerce.TestSupport.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dorbedor.ecommerce.Activity.MainShoppingActivity;
import com.dorbedor.ecommerce.Activity.OrderListActivity;
import com.dorbedor.ecommerce.Activity.ProductDetailActivity;
import com.dorbedor.ecommerce.Activity.UserLoginActivity;
import com.dorbedor.ecommerce.Activity.WishListActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    private static MainShoppingActivity startWith(String key, String value) {
        // commit writes synchronously, so the value is stored before startApp launches the
        // activity; mode 0 is MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences("bgstoremain", 0).edit().putString(key, value).commit();
        return TestSupport.startApp();
    }

    @Test
    public void orderListShowsEveryOrderWithItsItems() throws Exception {
        MainShoppingActivity main = startWith("customer_id", "7");
        // Opening the user details puts a fragment in layout_content, and its my-orders button is
        // then pressed.
        main.findViewById(R.id.user_detail_txt).performClick();
        TestSupport.idle();
        // The idle before this lookup lets the user detail fragment be added first.
        main.getSupportFragmentManager().findFragmentById(R.id.layout_content).getView()
                .findViewById(R.id.my_orders_btn).performClick();
        OrderListActivity list = TestSupport.follow(main, OrderListActivity.class);
        ExpandableListView view = list.findViewById(R.id.expandable_list);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        JSONArray orders = TestSupport.asset("customer_detail.json").getJSONArray("customer_orders");
        JSONArray items = TestSupport.asset("order_detail.json").getJSONObject("data").getJSONArray("items");
        assertEquals(orders.length(), adapter.getGroupCount());
        // Every order header shows the label plus its increment_id and its status label. Every
        // order is expected to list the same items from order_detail.json, so each group's child
        // count equals that array's length.
        for (int g = 0; g < orders.length(); g++) {
            // Passing a null convertView makes the adapter build a fresh row for each call.
            View header = adapter.getGroupView(g, false, null, view);
            assertEquals(label("order_number") + orders.getJSONObject(g).getString("increment_id"),
                    text(header, R.id.order_header_sipariesno));
            assertEquals(orders.getJSONObject(g).getString("status_label"), text(header, R.id.order_header_orderstatus));
            assertEquals(items.length(), adapter.getChildrenCount(g));
            for (int c = 0; c < items.length(); c++) {
                View child = adapter.getChildView(g, c, false, null, view);
                assertEquals(items.getJSONObject(c).getString("name"), text(child, R.id.order_product_name));
                assertEquals(items.getJSONObject(c).getString("extra_info"), text(child, R.id.order_product_code));
            }
        }
    }

    @Test
    public void wishListShowsGridConfirmsRemoveAndOpensProduct() throws Exception {
        MainShoppingActivity main = startWith("email", "ayse@example.com");
        main.findViewById(R.id.wish_list_txt).performClick();
        WishListActivity wish = TestSupport.follow(main, WishListActivity.class);
        RecyclerView grid = wish.findViewById(R.id.wish_list_recycler);
        JSONArray data = TestSupport.asset("wishlist.json").getJSONArray("data");
        // The wish list grid has two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(data.length(), grid.getAdapter().getItemCount());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(data.getJSONObject(0).getString("name"), text(first, R.id.product_recycler_name));
        // The close icon is expected to ask for confirmation first; the dialog is only checked, so
        // the first row is still there to tap.
        first.findViewById(R.id.close_list).performClick();
        CartTest.assertConfirmDialog("are_you_sure_delete_wishlist_product");
        first.performClick();
        // Tapping the row should start ProductDetailActivity with the product_id as the "id"
        // extra.
        Intent next = shadowOf(wish).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(data.getJSONObject(0).getString("product_id"), next.getStringExtra("id"));
    }

    @Test
    public void wishListWithoutEmailAsksToLogIn() {
        // No preference is written here, so there is no email and the wish list click is expected
        // to lead to the login screen.
        MainShoppingActivity main = TestSupport.startApp();
        main.findViewById(R.id.wish_list_txt).performClick();
        TestSupport.follow(main, UserLoginActivity.class);
    }

    @Test
    @Config(shadows = TestSupport.ShadowAssets.class)
    public void emptyWishListSaysSo() {
        // With an empty data array, the screen should show a toast and set no adapter at all, so
        // getAdapter returns null rather than an empty adapter.
        TestSupport.replaceAsset("wishlist.json", "{\"data\":[]}");
        MainShoppingActivity main = startWith("email", "ayse@example.com");
        main.findViewById(R.id.wish_list_txt).performClick();
        WishListActivity wish = TestSupport.follow(main, WishListActivity.class);
        assertEquals(label("wishlist_empty"), TestSupport.latestToast());
        assertNull(((RecyclerView) wish.findViewById(R.id.wish_list_recycler)).getAdapter());
    }
}
