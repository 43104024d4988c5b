/*
 * Robolectric tests of the account screens: login, guest order, sign-up, and the
 * forgotten-password path through token to new password. Each test starts the app, clicks through
 * to a screen and moves on with TestSupport.follow naming the screen expected next, while submit
 * fills fields and returns the toast the click produced. Messages are compared through label keys
 * rather than fixed wording, and the login result is checked in the bgstoremain preferences
 * against customer_detail.json.
 */
package com.dorbedor.ecommerce;

import static com.dorbedor.ecommerce.TestSupport.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dorbedor.ecommerce.Activity.AddressListActivity;
import com.dorbedor.ecommerce.Activity.ChangePasswordActivity;
import com.dorbedor.ecommerce.Activity.ForgetPasswordActivity;
import com.dorbedor.ecommerce.Activity.MainShoppingActivity;
import com.dorbedor.ecommerce.Activity.SignupActivity;
import com.dorbedor.ecommerce.Activity.TockenActivity;
import com.dorbedor.ecommerce.Activity.UserLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Every account test enters here, from the main screen's login text.
     */
    private static UserLoginActivity openLogin() {
        MainShoppingActivity main = TestSupport.startApp();
        main.findViewById(R.id.main_login_txt).performClick();
        return TestSupport.follow(main, UserLoginActivity.class);
    }

    /** Types the values into the fields, clicks the button and returns the toast shown. */
    private static String submit(Activity a, int button, int[] fields, String... values) {
        // values must have at least as many entries as fields; they are paired by index.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) a.findViewById(fields[i])).setText(values[i]);
        }
        // Clearing older toasts ties the result to this click alone.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        return TestSupport.latestToast();
    }

    private static final int[] LOGIN = {R.id.login_email, R.id.login_password};

    @Test
    public void loginStoresProfileAndOpensShop() throws Exception {
        UserLoginActivity login = openLogin();
        submit(login, R.id.ll_login_btn, LOGIN, "ayse@example.com", "secret1");
        JSONObject c = TestSupport.asset("customer_detail.json");
        SharedPreferences p = login.getSharedPreferences("bgstoremain", 0);
        // Only customer_id's presence is checked; the names and address ids below must match the
        // asset exactly.
        assertNotNull(p.getString("customer_id", null));
        for (String k : new String[] {"firstname", "lastname", "email"}) {
            assertEquals(c.getString(k), p.getString(k, null));
        }
        // The default billing and shipping entity_id values are kept under entity_id_billing and
        // entity_id_shipping, which the address list in CheckoutTest uses to label rows.
        assertEquals(c.getJSONObject("default_billing_address").getString("entity_id"), p.getString("entity_id_billing", null));
        assertEquals(c.getJSONObject("default_shipping_address").getString("entity_id"), p.getString("entity_id_shipping", null));
        TestSupport.follow(login, MainShoppingActivity.class);
    }

    @Test
    public void guestOrderGoesOnToAddresses() {
        UserLoginActivity login = openLogin();
        // A guest skips login and goes straight on to the address list.
        login.findViewById(R.id.guest_user).performClick();
        TestSupport.follow(login, AddressListActivity.class);
    }

    @Test
    public void loginChecksRunInOrder() {
        UserLoginActivity login = openLogin();
        // An email of only a space counts as empty, so the required-fields message comes first.
        assertEquals(label("required_all_field"), submit(login, R.id.ll_login_btn, LOGIN, " ", "secret1"));
        assertEquals(label("required_all_field"), submit(login, R.id.ll_login_btn, LOGIN, "a@b.com", ""));
        // With both a five-character password and a bad email, the length message wins, so the
        // password is checked before the email format.
        assertEquals(label("password_character_limit"), submit(login, R.id.ll_login_btn, LOGIN, "bad", "12345"));
        // Six characters pass the length check, leaving bad@mail to fail the pattern for lacking a
        // dot.
        assertEquals(label("invalid_email"), submit(login, R.id.ll_login_btn, LOGIN, "bad@mail", "123456"));
        // No refused attempt may open a screen or store a customer.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(login.getSharedPreferences("bgstoremain", 0).getString("customer_id", null));
    }

    private static final int[] SIGNUP = {R.id.signup_firstname, R.id.signup_lastname, R.id.signup_email, R.id.signup_password};

    @Test
    public void signUpChecksFieldsAndConfirms() {
        UserLoginActivity login = openLogin();
        login.findViewById(R.id.ll_signup).performClick();
        SignupActivity s = TestSupport.follow(login, SignupActivity.class);
        // A last name of only a space counts as missing.
        assertEquals(label("required_all_field"), submit(s, R.id.signup_btn, SIGNUP, "Ali", " ", "a@b.com", "secret1"));
        // As at login, password length is checked before the email format.
        assertEquals(label("password_character_limit"), submit(s, R.id.signup_btn, SIGNUP, "Ali", "Kaya", "bad", "12345"));
        assertEquals(label("invalid_email"), submit(s, R.id.signup_btn, SIGNUP, "Ali", "Kaya", "bad@", "secret1"));
        // Valid input shows the success toast and closes the sign-up screen.
        assertEquals(label("signup_success"), submit(s, R.id.signup_btn, SIGNUP, "Ali", "Kaya", "a@b.com", "secret1"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void forgottenPasswordLeadsThroughTokenToNewPassword() {
        UserLoginActivity login = openLogin();
        login.findViewById(R.id.forget_password_btn).performClick();
        ForgetPasswordActivity forget = TestSupport.follow(login, ForgetPasswordActivity.class);
        submit(forget, R.id.forget_btn, new int[] {R.id.forget_email}, "a@b.com");
        TockenActivity token = TestSupport.follow(forget, TockenActivity.class);
        // X1Y2 is accepted and leads on to the change-password screen.
        submit(token, R.id.tocken_btn, new int[] {R.id.edt_tocken}, "X1Y2");
        ChangePasswordActivity change = TestSupport.follow(token, ChangePasswordActivity.class);
        assertEquals(label("password_change_success"), submit(change, R.id.change_password_btn,
                new int[] {R.id.new_password, R.id.confirm_password}, "secret1", "secret1"));
        // After a successful change the app goes back to login.
        TestSupport.follow(change, UserLoginActivity.class);
    }

    @Test
    public void forgottenPasswordChecks() {
        UserLoginActivity login = openLogin();
        login.findViewById(R.id.forget_password_btn).performClick();
        Activity forget = TestSupport.follow(login, ForgetPasswordActivity.class);
        int[] email = {R.id.forget_email};
        // A blank email gets its own message, separate from the one for a bad format.
        assertEquals(label("enter_email"), submit(forget, R.id.forget_btn, email, "  "));
        assertEquals(label("invalid_email"), submit(forget, R.id.forget_btn, email, "a@b"));
        assertNull(shadowOf(forget).getNextStartedActivity());
        // The token and change screens are built directly with a plain intent, without the earlier
        // steps.
        Activity token = Robolectric.buildActivity(TockenActivity.class).setup().get();
        assertEquals(label("token_not_match"), submit(token, R.id.tocken_btn, new int[] {R.id.edt_tocken}, " "));
        assertNull(shadowOf(token).getNextStartedActivity());
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        int[] pw = {R.id.new_password, R.id.confirm_password};
        // A missing confirmation is caught first, then a five-character password, then a mismatch
        // of two valid ones.
        assertEquals(label("required_all_field"), submit(change, R.id.change_password_btn, pw, "secret1", ""));
        assertEquals(label("password_character_limit"), submit(change, R.id.change_password_btn, pw, "12345", "12345"));
        assertEquals(label("password_not_match"), submit(change, R.id.change_password_btn, pw, "secret1", "secret2"));
        assertNull(shadowOf(change).getNextStartedActivity());
    }
}
