/*
 * Robolectric tests of the cart screen against the cart.json asset: rows and totals, quantity
 * changes, delete confirmation, the continue button's two routes, and the empty and hidden-fee
 * cases. Expected money text is rebuilt from the asset with money, and tests needing other data
 * replace cart.json through TestSupport.replaceAsset, with the ShadowAssets shadow enabled by
 * @Config, before opening the cart.
 */
package com.dorbedor.ecommerce;

import static com.dorbedor.ecommerce.TestSupport.text;
import static com.dorbedor.ecommerce.TestSupport.asset;
import static com.dorbedor.ecommerce.TestSupport.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dorbedor.ecommerce.Activity.AddressListActivity;
import com.dorbedor.ecommerce.Activity.CartActivity;
import com.dorbedor.ecommerce.Activity.MainShoppingActivity;
import com.dorbedor.ecommerce.Activity.SplashActivity;
import com.dorbedor.ecommerce.Activity.UserLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import android.content.Intent;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private static String money(JSONObject o, String key) throws Exception {
        // Two decimals plus the app's currency symbol, e.g. "4.9" becomes "4.90" followed by
        // SplashActivity.price_symbol_val; the asset value must parse as a double.
        return String.format("%.2f", Double.parseDouble(o.getString(key))) + SplashActivity.price_symbol_val;
    }

    private CartActivity openCart() {
        MainShoppingActivity main = TestSupport.startApp();
        main.findViewById(R.id.cart_btn).performClick();
        return TestSupport.follow(main, CartActivity.class);
    }

    private static View row(CartActivity cart, int i) {
        RecyclerView list = cart.findViewById(R.id.cart_recycler);
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the list scrolls
        // to row i and the pending layout runs before the lookup.
        list.scrollToPosition(i);
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void cartShowsItemsTotalsAndCodFee() throws Exception {
        CartActivity cart = openCart();
        JSONObject json = asset("cart.json");
        JSONArray items = json.getJSONArray("items");
        // One row per entry of items, in the asset's order.
        assertEquals(items.length(), ((RecyclerView) cart.findViewById(R.id.cart_recycler)).getAdapter().getItemCount());
        // Rows are fetched one at a time, since a long list may not lay them all out at once.
        for (int i = 0; i < items.length(); i++) {
            View row = row(cart, i);
            JSONObject item = items.getJSONObject(i);
            assertEquals(item.getString("product_name"), text(row, R.id.cart_productname));
            assertEquals(item.getString("qty"), text(row, R.id.cart_product_quantity));
            assertEquals(money(item, "price"), text(row, R.id.cart_productprice));
            assertEquals(money(item, "row_total"), text(row, R.id.total_price));
        }
        View root = cart.getWindow().getDecorView();
        // Each total line is its label, one space, then the amount.
        assertEquals(label("grand_total_price") + " " + money(json, "grand_total"), text(root, R.id.cart_grandtotal));
        assertEquals(label("discount_total") + " " + money(json, "discount_amount"), text(root, R.id.indirm_cart));
        // the asset's fee (4.90) rounds above 0, so it is shown
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cod_fee).getVisibility());
        assertEquals(label("cash_delivery_total_price") + " " + money(json, "cod_fee"), text(root, R.id.cod_fee));
        // cart_layout is the empty-cart view, hidden while items exist.
        assertEquals(View.GONE, cart.findViewById(R.id.cart_layout).getVisibility());
        // The asset's line_count is stored in bgstoremain as a string.
        assertEquals(json.getString("line_count"), cart.getSharedPreferences("bgstoremain", 0).getString("line_count", null));
    }

    @Test
    public void plusMinusAndTypedQuantityShowUpdateToast() {
        View row = row(openCart(), 0);
        // Plus and minus each show the update toast; toasts are cleared before each so every click
        // is checked on its own.
        for (int id : new int[] {R.id.cart_plus, R.id.cart_minus}) {
            ShadowToast.reset();
            row.findViewById(id).performClick();
            assertEquals(label("update"), TestSupport.latestToast());
        }
        ShadowToast.reset();
        EditText qty = row.findViewById(R.id.cart_product_quantity);
        qty.setText("3");
        // IME_ACTION_DONE commits the typed quantity 3 through the same update as the buttons.
        qty.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(label("update"), TestSupport.latestToast());
        ShadowToast.reset();
        qty.setText("");
        qty.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An emptied quantity sends no update at all.
        assertNull(TestSupport.latestToast());
    }

    @Test
    public void deleteAsksForConfirmation() {
        // Tapping a row's close icon asks first rather than deleting at once.
        row(openCart(), 0).findViewById(R.id.item_close).performClick();
        assertConfirmDialog("are_you_sure_delete");
    }

    /** The latest dialog is showing, asks the question under messageKey and has ok/cancel buttons. */
    static void assertConfirmDialog(String messageKey) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(label(messageKey), shadowOf(dialog).getMessage().toString());
        assertEquals(label("ok"), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(label("cancel"), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void continueGoesToLoginOrToAddresses() {
        CartActivity cart = openCart();
        // Without customer_id in bgstoremain, continue leads to login.
        cart.findViewById(R.id.cart_continue).performClick();
        TestSupport.follow(cart, UserLoginActivity.class);
        // commit writes synchronously, so the next click already sees the customer.
        cart.getSharedPreferences("bgstoremain", 0).edit().putString("customer_id", "7").commit();
        cart.findViewById(R.id.cart_continue).performClick();
        TestSupport.follow(cart, AddressListActivity.class);
    }

    @Test
    @Config(shadows = TestSupport.ShadowAssets.class)
    public void unreadableCartShowsEmptyViewThatLeadsToShop() {
        // With no items array the cart falls back to its empty view.
        TestSupport.replaceAsset("cart.json", "{\"line_count\":\"0\"}");
        CartActivity cart = openCart();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_layout).getVisibility());
        assertEquals(label("cart_empty"), text(cart, R.id.cart_empty_txt));
        assertEquals(label("shop_now"), text(cart, R.id.shop_now_btn));
        cart.findViewById(R.id.shop_now_btn).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        // The shop button starts the main screen again.
        assertEquals(MainShoppingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(shadows = TestSupport.ShadowAssets.class)
    public void codFeeRoundingToZeroOrNullStaysHidden() throws Exception {
        // 0.40 rounds to 0 and JSON null has no value, so both hide the fee line, while the cart
        // itself still has items.
        for (Object fee : new Object[] {"0.40", JSONObject.NULL}) {
            // Each round copies the real asset and changes only cod_fee.
            TestSupport.replaceAsset("cart.json", asset("cart.json").put("cod_fee", fee).toString());
            CartActivity cart = openCart();
            assertEquals(View.GONE, cart.findViewById(R.id.cod_fee).getVisibility());
            assertEquals(View.GONE, cart.findViewById(R.id.cart_layout).getVisibility());
        }
    }
}
