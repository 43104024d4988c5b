/*
 * Robolectric tests of checkout from the address list to a placed order, checked against JSON
 * assets such as customer_address.json, city.json, area.json, payment_method.json and
 * instalment_payment.json. openAddressList logs in from the cart and returns to the cart to reach
 * the addresses, and later screens are entered with open, which clicks a button and follows to the
 * expected screen. Pickers are driven through pick and rowText on the latest dialog's list, and
 * card fields are typed key by key so the formatting watchers run. Tests that change data replace
 * an asset under the ShadowAssets shadow before the screens read it.
 */
package com.dorbedor.ecommerce;

import static com.dorbedor.ecommerce.TestSupport.follow;
import static com.dorbedor.ecommerce.TestSupport.idle;
import static com.dorbedor.ecommerce.TestSupport.label;
import static com.dorbedor.ecommerce.TestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorbedor.ecommerce.Activity.*;
import com.dorbedor.ecommerce.Fragment.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


/** J17 address list, J18 add/edit address, J19 payment, J20 order success. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /** Main → cart → continue → login (valid input) → continue again → address list. */
    private static AddressListActivity openAddressList(String shippingId) {
        // Starting from the cart with nobody logged in makes continue lead to login, which after a
        // valid login returns to the main screen.
        MainShoppingActivity main = TestSupport.startApp();
        main.findViewById(R.id.cart_btn).performClick();
        CartActivity cart = follow(main, CartActivity.class);
        cart.findViewById(R.id.cart_continue).performClick();
        UserLoginActivity login = follow(cart, UserLoginActivity.class);
        set(login, R.id.login_email, "ayse.yilmaz@example.com");
        set(login, R.id.login_password, "secret1");
        login.findViewById(R.id.ll_login_btn).performClick();
        follow(login, MainShoppingActivity.class);
        // A non-null shippingId replaces the shipping id stored at login before the list reads it;
        // null keeps the login's value.
        if (shippingId != null) {
            cart.getSharedPreferences("bgstoremain", 0).edit().putString("entity_id_shipping", shippingId).commit();
        }
        // The cart activity is still open, so its continue button is clicked again, now finding a
        // customer.
        cart.findViewById(R.id.cart_continue).performClick();
        return follow(cart, AddressListActivity.class);
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        return follow(from, screen);
    }

    private static View row(Activity a, int i) {
        RecyclerView rv = a.findViewById(R.id.address_list_recycler_view);
        // findViewHolderForAdapterPosition finds only laid-out rows, so the list is measured and
        // laid out by hand first.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000); // room for every row
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String s(Object root, int id) {
        return TestSupport.text(root, id);
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    /** Clicks field, then picks row i (if i >= 0) of the picker dialog's list. */
    private static ListView pick(Activity a, int field, int i) {
        a.findViewById(field).performClick();
        // The picker is a dialog holding a ListView under R.id.list, found as the latest dialog
        // shown.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        if (i >= 0) {
            // Position and id are both i; idle then lets the click's effects, such as filling the
            // field, settle before the caller reads them.
            list.performItemClick(null, i, i);
            idle();
        }
        return list;
    }

    private static String rowText(ListView list, int i) {
        // Binds row i afresh with no view to reuse and reads its title, so the list needn't be
        // laid out.
        return s(list.getAdapter().getView(i, null, list), R.id.list_size_title);
    }

    private static JSONArray asset(String name) throws Exception {
        String json = TestSupport.assetText(name);
        // Assets come in two shapes, a bare array or an object holding a data array, e.g. the
        // {"data": [...]} that customer_address.json is rewritten to below; both give the array.
        return json.startsWith("[") ? new JSONArray(json) : new JSONObject(json).getJSONArray("data");
    }

    // ---- J17 ----

    @Test
    public void addressListShowsLabelledRowsAndLeadsOn() throws Exception {
        AddressListActivity list = openAddressList(null);
        JSONArray data = asset("customer_address.json");
        assertEquals(data.length(), ((RecyclerView) list.findViewById(R.id.address_list_recycler_view)).getAdapter().getItemCount());
        JSONObject a = data.getJSONObject(1);
        View r1 = row(list, 1);
        // Row 1's name is first and last name joined by a space; its place line is region, slash,
        // city.
        assertEquals(a.getString("firstname") + " " + a.getString("lastname"), s(r1, R.id.person_name));
        assertEquals(a.getString("region") + " / " + a.getString("city"), s(r1, R.id.person_city));
        // customer_detail.json stores billing 101 and shipping 102 at login
        assertEquals(label("billing"), s(row(list, 0), R.id.order_status));
        assertEquals(label("shipping"), s(r1, R.id.order_status));

        r1.findViewById(R.id.ic_action_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), edit.getComponent().getClassName());
        // Editing passes the address's entity_id twice, as customer_address_id and entity_id,
        // together with the row's position.
        assertEquals(a.getString("entity_id"), edit.getStringExtra("customer_address_id"));
        assertEquals(a.getString("entity_id"), edit.getStringExtra("entity_id"));
        assertEquals(1, edit.getIntExtra("position", -1));

        // Delete asks for confirmation first.
        row(list, 2).findViewById(R.id.ic_action_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals(label("are_you_sure_delete"), shadowOf(confirm).getMessage().toString());

        AddAddressActivity add = open(list, R.id.ll_add_address, AddAddressActivity.class);
        // A new address is told apart from an edit by having no customer_address_id.
        assertNull(add.getIntent().getStringExtra("customer_address_id"));
        open(list, R.id.payment_continue, PaymentActivity.class);
    }

    @Test
    public void addressThatIsBothBillingAndShippingGetsCombinedLabel() {
        // Storing 101 as the shipping id too makes row 0 both addresses, which gets a label of its
        // own.
        AddressListActivity list = openAddressList("101");
        assertEquals(label("billing_shipping"), s(row(list, 0), R.id.order_status));
    }

    @Test
    @Config(shadows = TestSupport.ShadowAssets.class)
    public void scrolledRowsShowOnlyTheirOwnLabel() throws Exception {
        JSONArray data = asset("customer_address.json");
        // Four copies of row 2 with ids 104 to 107 make seven rows; each copy is parsed from text
        // so put leaves row 2 itself unchanged.
        for (int id = 104; id <= 107; id++) data.put(new JSONObject(data.getJSONObject(2).toString()).put("entity_id", "" + id));
        TestSupport.replaceAsset("customer_address.json", new JSONObject().put("data", data).toString());
        AddressListActivity list = openAddressList(null);
        RecyclerView rv = list.findViewById(R.id.address_list_recycler_view);
        rv.measure(0, 0);
        // A 300-pixel-high list shows only a few rows, so scrolling reuses row views and any label
        // left from an earlier row would show up.
        rv.layout(0, 0, 1000, 300);
        // Twenty scrolls of 100 pixels check every visible row after each step: only rows 0 and 1
        // carry a label, every other row stays blank.
        for (int step = 0; step < 20; step++) {
            rv.scrollBy(0, 100);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View r = rv.getChildAt(i);
                int position = rv.getChildAdapterPosition(r);
                String expected = position == 0 ? label("billing") : position == 1 ? label("shipping") : "";
                assertEquals("row " + position, expected, s(r, R.id.order_status));
            }
        }
        // The scrolling reached the end, where row 6 is the last one.
        assertEquals(6, rv.getChildAdapterPosition(rv.getChildAt(rv.getChildCount() - 1)));
    }

    @Test
    @Config(shadows = TestSupport.ShadowAssets.class)
    public void emptyAddressListClosesItsProgressDialog() {
        // An empty data array must still close the progress dialog.
        TestSupport.replaceAsset("customer_address.json", "{\"data\":[]}");
        AddressListActivity list = openAddressList(null);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.address_list_recycler_view)).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- J18 ----

    private static void fillAddress(AddAddressActivity add, String mobile) {
        set(add, R.id.add_addresss_namee, "Mehmet");
        set(add, R.id.add_address_lastname, "Yılmaz");
        set(add, R.id.add_address, "Kızılay Mah. No:40");
        set(add, R.id.add_address_mobile, mobile);
    }

    @Test
    public void addAddressWithCityAndAreaPickers() throws Exception {
        AddAddressActivity add = open(openAddressList(null), R.id.ll_add_address, AddAddressActivity.class);
        // An 11-digit mobile passes the length check; city and area are set through the pickers.
        fillAddress(add, "05359876543");
        JSONArray cities = asset("city.json");
        ListView list = pick(add, R.id.add_address_city, 1);
        // The city picker lists every entry of city.json, and picking row 1 fills the field with
        // its name.
        assertEquals(cities.length(), list.getCount());
        assertEquals(cities.getJSONObject(1).getString("name"), s(add, R.id.add_address_city));
        // The area list comes from area.json; row 3's name fills the area field.
        pick(add, R.id.add_address_area, 3);
        assertEquals(asset("area.json").getJSONObject(3).getString("name"), s(add, R.id.add_address_area));

        add.findViewById(R.id.add_address_submit).performClick();
        assertEquals(label("address_add_successfully"), latestToast());
    }

    @Test
    public void addAddressChecksRequiredFieldsAndMobileLength() {
        AddAddressActivity add = open(openAddressList(null), R.id.ll_add_address, AddAddressActivity.class);
        // An empty form gives the required-fields toast.
        add.findViewById(R.id.add_address_submit).performClick();
        assertEquals(label("required_all_field"), latestToast());

        fillAddress(add, "0535987654");
        pick(add, R.id.add_address_city, 0);
        pick(add, R.id.add_address_area, 0);
        add.findViewById(R.id.add_address_submit).performClick();
        // A 10-digit mobile with everything else filled fails only on its length.
        assertEquals(label("invalid_mobile_lenght"), latestToast());

        // picking a city again clears the area, so the form is incomplete again
        set(add, R.id.add_address_mobile, "05359876543");
        pick(add, R.id.add_address_city, 1);
        assertEquals("", s(add, R.id.add_address_area));
        // The required message here shows the area counts as a required field.
        add.findViewById(R.id.add_address_submit).performClick();
        assertEquals(label("required_all_field"), latestToast());
    }

    @Test
    public void editAddressPrefillsAndClearsAfterUpdate() throws Exception {
        AddressListActivity list = openAddressList(null);
        row(list, 1).findViewById(R.id.ic_action_edit).performClick();
        AddAddressActivity edit = follow(list, AddAddressActivity.class);
        JSONObject a = asset("customer_address.json").getJSONObject(1);
        // Each asset key is paired with the field showing it: street fills the address line,
        // telephone the mobile, and region the area field.
        String[] keys = {"firstname", "lastname", "company", "postcode", "street", "telephone", "city", "region"};
        int[] ids = {R.id.add_addresss_namee, R.id.add_address_lastname, R.id.add_address_company,
                R.id.add_address_postcode, R.id.add_address, R.id.add_address_mobile, R.id.add_address_city, R.id.add_address_area};
        for (int i = 0; i < ids.length; i++) assertEquals(keys[i], a.getString(keys[i]), s(edit, ids[i]));
        // 102 is the stored shipping address, not the billing one
        assertTrue(checked(edit, R.id.chk_deliver_other));
        assertFalse(checked(edit, R.id.chk_deliver_this));

        edit.findViewById(R.id.add_address_submit).performClick();
        // After a successful update the form is cleared, text fields and checkboxes alike.
        assertEquals(label("address_update_successfully"), latestToast());
        assertEquals("", s(edit, R.id.add_addresss_namee));
        assertEquals("", s(edit, R.id.add_address_area));
        assertFalse(checked(edit, R.id.chk_deliver_other));
    }

    @Test
    @Config(shadows = TestSupport.ShadowAssets.class)
    public void editAddressWithoutPostcodeOrCompanyShowsThemEmpty() throws Exception {
        JSONArray data = asset("customer_address.json");
        // Row 1 loses its optional keys while the rest stays, so the form must show them empty
        // rather than fail.
        data.getJSONObject(1).remove("postcode");
        data.getJSONObject(1).remove("company");
        TestSupport.replaceAsset("customer_address.json", new JSONObject().put("data", data).toString());
        AddressListActivity list = openAddressList(null);
        row(list, 1).findViewById(R.id.ic_action_edit).performClick();
        AddAddressActivity edit = follow(list, AddAddressActivity.class);
        assertEquals("", s(edit, R.id.add_address_postcode));
        assertEquals("", s(edit, R.id.add_address_company));
        assertEquals(data.getJSONObject(1).getString("street"), s(edit, R.id.add_address));
    }

    // ---- J19, J20 ----

    private static PaymentActivity openPayment() {
        // Every payment test starts logged in, on the default addresses.
        return open(openAddressList(null), R.id.payment_continue, PaymentActivity.class);
    }

    private static Fragment content(PaymentActivity p) {
        // Tab clicks swap fragments in R.id.clcontent; idle lets the pending change finish before
        // the lookup.
        idle();
        return p.getSupportFragmentManager().findFragmentById(R.id.clcontent);
    }

    /** Types number and expiry one key at a time, as the formatting watchers expect. */
    private static void fillCard(PaymentActivity p, String number, String expiry, String cvv) {
        set(p, R.id.edit_crdit_cvv, cvv);
        type(p, R.id.edit_credit_number, number);
        type(p, R.id.edit_expiry_date, expiry);
    }

    private static void type(Activity p, int id, String keys) {
        set(p, id, "");
        for (char c : keys.toCharArray()) ((EditText) p.findViewById(id)).append("" + c);
    }

    private static OrderSucessActivity placeCardOrder(PaymentActivity pay) {
        // Sixteen digits show in groups of four joined by dashes, and the four expiry digits as
        // month/year.
        fillCard(pay, "4111111111111111", "1230", "123");
        assertEquals("4111-1111-1111-1111", s(pay, R.id.edit_credit_number));
        assertEquals("12/30", s(pay, R.id.edit_expiry_date));
        pay.findViewById(R.id.payment_bank_detailbtn).performClick();
        // The placed order shows the toast "success" as it is, not through a label.
        assertEquals("success", latestToast());
        return follow(pay, OrderSucessActivity.class);
    }

    @Test
    public void cardPaymentWithBankAndInstallmentPlacesOrder() throws Exception {
        PaymentActivity pay = openPayment();
        JSONArray methods = asset("payment_method.json");
        int[][] tabs = {{R.id.ll_account, R.id.txt_credit_card}, {R.id.ll_bank, R.id.txt_bank}, {R.id.ll_cod, R.id.txt_cod}};
        for (int i = 0; i < tabs.length; i++) {
            // The three tabs, credit card, bank and cash on delivery, are each shown and labelled
            // from payment_method.json entries 0 to 2 in that order.
            assertEquals(View.VISIBLE, pay.findViewById(tabs[i][0]).getVisibility());
            assertEquals(methods.getJSONObject(i).getString("label"), s(pay, tabs[i][1]));
        }
        // The card form is open by default.
        assertTrue(content(pay) instanceof CreditCardFragment);

        // the "tekcekim" entry is left out: the form starts on the next bank
        JSONArray banks = methods.getJSONObject(0).getJSONArray("additional_data");
        assertEquals(banks.getJSONObject(1).getString("name"), s(pay, R.id.add_credit_bank_name));
        ListView list = pick(pay, R.id.add_credit_bank_name, 1);
        // Dropping the first entry leaves one row fewer than banks, and picker row 0 is bank 1.
        assertEquals(banks.length() - 1, list.getCount());
        assertEquals(banks.getJSONObject(1).getString("name"), rowText(list, 0));
        // Picker row 1 is bank 2: its name fills the field and its bank_code lands in the static
        // CreditCardFragment.bank_code.
        assertEquals(banks.getJSONObject(2).getString("name"), s(pay, R.id.add_credit_bank_name));
        assertEquals(banks.getJSONObject(2).getString("bank_code"), CreditCardFragment.bank_code);

        JSONArray plans = asset("instalment_payment.json");
        // The installment field starts on the first plan.
        assertEquals(plans.getJSONObject(0).getString("name"), s(pay, R.id.add_credit_bank_installment));
        list = pick(pay, R.id.add_credit_bank_installment, 1);
        assertEquals(plans.length(), list.getCount());
        // The one-element array lets the anonymous observer count notifications.
        final int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        rowText(list, 0); // binding a row is no change to the data
        assertEquals(0, changes[0]);
        JSONObject three = plans.getJSONObject(1);
        // An installment row reads the name, " ( Monthly: ", the monthly amount and " )"; picking
        // row 1 shows the same text in the field and stores that plan's installment_number in the
        // static installment_postion_no.
        String shown = three.getString("name") + " ( Monthly: " + three.getString("monthly") + " )";
        assertEquals(shown, rowText(list, 1));
        assertEquals(shown, s(pay, R.id.add_credit_bank_installment));
        assertEquals(three.getString("installment_number"), CreditCardFragment.installment_postion_no);

        OrderSucessActivity done = placeCardOrder(pay);
        // The success screen is opened with the extra sucess_order holding its own key as value.
        assertEquals("sucess_order", done.getIntent().getStringExtra("sucess_order"));
    }

    @Test
    public void cardFormattingAndValidationMessages() {
        PaymentActivity pay = openPayment();
        View place = pay.findViewById(R.id.payment_bank_detailbtn);
        // Number and cvv empty, expiry "13": required fields are missing.
        fillCard(pay, "", "13", "");
        assertEquals("13", s(pay, R.id.edit_expiry_date)); // no slash after an invalid month
        place.performClick();
        assertEquals(label("required_all_field"), latestToast());
        // A refused order leaves the place button enabled for another try.
        assertTrue(place.isEnabled());

        // From here each attempt breaks one field, a 2-digit cvv, a 15-digit number, then a
        // 3-digit expiry, and each gets its own fixed message rather than a label.
        fillCard(pay, "4111111111111111", "1230", "12");
        place.performClick();
        assertEquals("enter valid cvvv", latestToast());
        fillCard(pay, "411111111111111", "1230", "123");
        place.performClick();
        assertEquals("enter valid credit numer", latestToast());
        fillCard(pay, "4111111111111111", "123", "123");
        place.performClick();
        assertEquals("enter valid credit expiry date", latestToast());
        assertTrue(place.isEnabled());
        // None of the refused attempts opens the success screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void bankAndCodTabsShowTheirFragments() throws Exception {
        PaymentActivity pay = openPayment();
        pay.findViewById(R.id.ll_bank).performClick();
        Fragment bank = content(pay);
        assertTrue(bank instanceof BankDetailFragment);
        TableLayout table = bank.getView().findViewById(R.id.table_layout);
        // The bank fragment shows a four-row table whose first row's second cell reads Holder Name
        // in black.
        assertEquals(4, table.getChildCount());
        TableRow first = (TableRow) table.getChildAt(0);
        assertEquals("Holder Name", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals(Color.BLACK, ((TextView) first.getChildAt(1)).getCurrentTextColor());

        pay.findViewById(R.id.ll_cod).performClick();
        Fragment cod = content(pay);
        assertTrue(cod instanceof CodFragment);
        // The COD fragment shows payment_method.json entry 2's additional_data as it is.
        assertEquals(asset("payment_method.json").getJSONObject(2).getString("additional_data"),
                s(cod.getView(), R.id.cod_info_txt));

        pay.findViewById(R.id.ll_account).performClick();
        // Going back to the account tab brings the card form back.
        assertTrue(content(pay) instanceof CreditCardFragment);
    }

    @Test
    public void bankAndCodOrdersArePlacedWithoutTheCardForm() {
        for (int tab : new int[]{R.id.ll_bank, R.id.ll_cod}) {
            // customer_id is removed at the start of each round because openPayment expects
            // continue to lead to login, and the first round's login leaves it stored.
            RuntimeEnvironment.getApplication().getSharedPreferences("bgstoremain", 0).edit().remove("customer_id").commit(); // logged out
            PaymentActivity pay = openPayment();
            pay.findViewById(tab).performClick();
            idle();
            // Bank and COD orders go through the static PaymentActivity.payment_bank_detailbtn
            // without any card fields filled.
            PaymentActivity.payment_bank_detailbtn.performClick(); // the bank fragment holds a hidden one of that id
            assertEquals("success", latestToast());
            follow(pay, OrderSucessActivity.class);
        }
    }

    @Test
    public void orderSuccessShowsMessageAndShopNowReturnsToShop() {
        OrderSucessActivity done = placeCardOrder(openPayment());
        // The success screen's message and button text come from labels.
        assertEquals(label("order_success"), s(done, R.id.order_success_txt));
        assertEquals(label("shop_now"), s(done, R.id.continue_shopping_btn));
        open(done, R.id.continue_shopping_btn, MainShoppingActivity.class);
        // Shop now opens the main screen and closes the success screen.
        assertTrue(done.isFinishing());
    }
}
