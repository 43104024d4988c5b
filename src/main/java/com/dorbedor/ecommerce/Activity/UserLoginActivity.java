/*
 * Lets a user sign in, sign up, recover a password or go on as a guest, with labels and hints
 * taken from the shared text map. The login button first runs isEmpty's checks. ApiCallLogin then
 * writes the typed email to the "bgstoremain" preferences. Next, customerdetail reads a customer
 * record from the bundled customer_detail.json asset and copies its name, email, optional fields
 * and default address ids into the same preferences. It then opens the main shopping screen. Both
 * methods write to one preference file, so a later write of the same key replaces the earlier one.
 */
package com.dorbedor.ecommerce.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText login_email, login_password;
    Button ll_login_btn, ll_signup;
    TextView forget_password_btn, logintext;
    TextInputLayout input_layout_email, input_layout_password;
    /**
     * These fields are filled only by customerdetail, and only when the JSON carries the matching
     * keys. An absent key leaves the previous value, which starts as null.
     */
    String gender, dob, user_email, is_marketing;
    ImageView login_back_img;
    /**
     * Never assigned elsewhere in this class, so ApiCallLogin stores "" as customer_id.
     */
    String customerid = "";
    Button guest_user;
    String qoute_id = "";
    private Map<String, String> variables;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);

        variables = AppController.getInstance().getVariables();
        getwidget();
    }

    private void getwidget() {

        webView = (WebView) findViewById(R.id.webview1);
        ll_login_btn = (Button) findViewById(R.id.ll_login_btn);
        login_back_img = (ImageView) findViewById(R.id.login_back_img);
        ll_signup = (Button) findViewById(R.id.ll_signup);
        ll_login_btn.setText(variables.get("Login"));
        guest_user = (Button) findViewById(R.id.guest_user);

        guest_user.setText(variables.get("order_as_a_geust_user"));
        login_email = (EditText) findViewById(R.id.login_email);

        login_email.setTypeface(Constant.font_app(this));
        input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);

        input_layout_email.setHint(variables.get("email"));
        input_layout_email.setTypeface(Constant.font_medium(this));

        login_password = (EditText) findViewById(R.id.login_password);
        login_password.setTypeface(Constant.font_app(this));
        input_layout_password = (TextInputLayout) findViewById(R.id.input_layout_password);

        input_layout_password.setHint(variables.get("password"));
        input_layout_password.setTypeface(Constant.font_medium(this));
        forget_password_btn = (TextView) findViewById(R.id.forget_password_btn);
        forget_password_btn.setText(variables.get("forgotton_password"));
        forget_password_btn.setTypeface(Constant.font_medium(getApplicationContext()));
        logintext = (TextView) findViewById(R.id.logintext);
        logintext.setText(variables.get("sign_in_aggre"));
        // Must run after logintext is found and variables is loaded, since logininfo reads both.
        logininfo();
        ll_signup.setText(variables.get("new_to_signup"));
        ll_login_btn.setOnClickListener(this);
        forget_password_btn.setOnClickListener(this);
        ll_signup.setOnClickListener(this);
        guest_user.setOnClickListener(this);
    }

    /**
     * Precondition: privacy_notice must occur inside sign_in_aggre. indexOf returns -1 otherwise,
     * and setSpan then throws on the negative start.
     */
    private void logininfo() {
        String main_str = variables.get("sign_in_aggre");
        String privarcy_str = variables.get("privacy_notice");
        Spannable spannable = new SpannableString(main_str);
        // Example: with main text "By signing in you agree to our Privacy Notice" and privacy text
        // "Privacy Notice", the index is 31 and the length is 14, so the span covers 31 to 45.
        int index_privarcy = main_str.indexOf(privarcy_str);
        int privarcy_length = privarcy_str.length();
        spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), index_privarcy, index_privarcy + privarcy_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        logintext.setTypeface(Constant.font_bold(getApplicationContext()));
        logintext.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_password_btn:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.ll_login_btn:
                // isEmpty returns true only when every check passes, so ApiCallLogin runs only for
                // input that passed all of them.
                if (isEmpty()) {
                    ApiCallLogin();
                }

                break;
            case R.id.ll_signup:
                Intent signup_it = new Intent(this, SignupActivity.class);
                startActivity(signup_it);
                break;
            case R.id.guest_user:
                // A guest goes on to the checkout's address step without logging in.
                startActivity(new Intent(this, AddressListActivity.class));
                break;
        }
    }


    private boolean isEmpty() {
        // Checks run in order and the first failure wins: a blank email or password, then a
        // password under six characters, then an email that fails Constant.email_validate. The
        // email is trimmed but the password is not, so spaces count toward its length. For
        // example, "abc12" has length 5 and is rejected, while "abc123" passes the length check.
        if (login_email.getText().toString().trim().isEmpty() || login_password.getText().toString().isEmpty()) {
            Constant.showToastMessage(this, variables.get("required_all_field"), Toast.LENGTH_LONG);
            return false;

        } else if (login_password.getText().toString().length() < 6) {
            Constant.showToastMessage(getApplicationContext(), variables.get("password_character_limit"), Toast.LENGTH_LONG);
            return false;

        } else if (!login_email.getText().toString().trim().matches(Constant.email_validate)) {
            Constant.showToastMessage(this, variables.get("invalid_email"), Toast.LENGTH_LONG);

            return false;

        } else {
            return true;
        }
    }

    private void ApiCallLogin() {
        SharedPreferences sharedPreferences = getSharedPreferences("bgstoremain", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The trimmed email is saved before customerdetail runs. customerdetail later overwrites
        // "email" with the value from the JSON record.
        user_email = login_email.getText().toString().trim();
        editor.putString("customer_id", customerid);
        editor.putString("email", user_email);
        editor.apply();
        customerdetail();
    }

    public void customerdetail() {
        String customer_detail = null;
        try {
            // The whole asset is read into a buffer sized by available() with a single read, then
            // decoded as UTF-8.
            InputStream is = getApplicationContext().getAssets().open("customer_detail.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            customer_detail = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            // If reading fails, customer_detail stays null and is still handed to the JSONObject
            // constructor below.
            ex.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(customer_detail);
            // firstname, lastname and email are required. getString throws JSONException when any
            // of them is missing, which skips every preference write below and the navigation.
            String  user_name = jsonObj.getString("firstname");
            String user_lastname = jsonObj.getString("lastname");
            String  user_email = jsonObj.getString("email");

            if (jsonObj.has("gender")) {
                gender = jsonObj.getString("gender");
            }
            if (jsonObj.has("is_marketing")) {
                is_marketing = jsonObj.getString("is_marketing");
            }
            if (jsonObj.has("dob")) {
                dob = jsonObj.getString("dob");
            }

            SharedPreferences sharedPreferences = getSharedPreferences("bgstoremain", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("firstname", user_name);
            editor.putString("lastname", user_lastname);
            editor.putString("email", user_email);

            // A field that was never set is still null here, and passing null to putString removes
            // that key from the preferences.
            editor.putString("gender", gender);
            editor.putString("is_marketing", is_marketing);
            editor.putString("dob", dob);
            editor.apply();
            // getJSONObject throws when default_billing_address is missing or is not an object. In
            // that case the catch is reached after the name and optional fields are already saved,
            // and the main screen is not opened. An empty object only skips storing the billing
            // id.
            JSONObject is_billing_obj = jsonObj.getJSONObject("default_billing_address");
            if (is_billing_obj.length() > 0) {
                String entity_id = is_billing_obj.getString("entity_id");
                editor.putString("entity_id_billing", entity_id);
                editor.apply();
            }

            JSONObject is_shipping_obj = jsonObj.getJSONObject("default_shipping_address");
            if (is_shipping_obj.length() > 0) {
                String entity_id_shipping = is_shipping_obj.getString("entity_id");
                editor.putString("entity_id_shipping", entity_id_shipping);
                editor.apply();
            }
            editor.apply();
            // Reached only when both address objects are present, so a parse that gets this far
            // always ends on the main shopping screen.
            startActivity(new Intent(this, MainShoppingActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
