/*
 * Builds a checkout screen with up to three payment-method tabs read from the bundled
 * payment_method.json asset, and swaps a matching fragment into the clcontent container whenever a
 * tab is chosen. onCreate calls getData, which binds the views and labels them from the
 * AppController variables map, then wires the click handlers and calls settab. settab parses the
 * asset, labels and shows the tabs, fills the static payment_list, and opens tab 0 through
 * hideshow. Tab clicks go through onClick into hideshow, which records payment_method_code. The
 * place-order button reads that code to decide whether CreditCardFragment must validate the card
 * form before OrderSucessActivity is opened.
 */
package com.dorbedor.ecommerce.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.ecommerce.Fragment.BankDetailFragment;
import com.dorbedor.ecommerce.Fragment.CodFragment;
import com.dorbedor.ecommerce.Fragment.CreditCardFragment;
import com.dorbedor.ecommerce.Model.PaymentModel;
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

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = PaymentActivity.class.getSimpleName();
    LinearLayout ll_account, ll_bank, ll_cod;

    TextView txt_credit_card, txt_cod, txt_bank, txt_credit_remove, cod_fee_payment;
    /**
     * Static, so they can be reached through the class without an activity reference; they hold
     * the views of the most recently created instance.
     */
    public static TextView credit_indirm_cart, credit_kargo_fiyatcart, credit_cod_fee, credit_cart_grandtotal;
    EditText edt_cart_coupan;
    TextInputLayout input_cart_coupan;

    public static Button payment_bank_detailbtn;

    /**
     * Static and shared across instances, which is why settab clears it before refilling it from
     * the first method's additional_data rows.
     */
    public static List<PaymentModel> payment_list = new ArrayList<>();
    public static Map<String, String> variables;
    public static String quote_id = "";
    public static String order_id;
    public static JSONArray jsonarrayROW;
    public static String additional_data;
    public static ProgressDialog progressDialog;

    private Fragment m_fragment;
    /**
     * Tab position 0, 1 or 2, used as an index into method_arry rather than as a method code.
     */
    int selected_index;
    JSONArray method_arry;
    /**
     * payment_method_code stays empty until hideshow runs; code ends up holding the code of the
     * last entry parsed in settab.
     */
    String payment_method_code = "", code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        getData();
    }

    private void getData() {


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(SplashActivity.variables_str);
        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        ll_bank = (LinearLayout) findViewById(R.id.ll_bank);
        ll_cod = (LinearLayout) findViewById(R.id.ll_cod);
        txt_bank = (TextView) findViewById(R.id.txt_bank);
        txt_bank.setTypeface(Constant.font_app(getApplicationContext()));
        txt_cod = (TextView) findViewById(R.id.txt_cod);
        txt_cod.setTypeface(Constant.font_app(getApplicationContext()));
        txt_credit_card = (TextView) findViewById(R.id.txt_credit_card);
        txt_credit_card.setTypeface(Constant.font_app(getApplicationContext()));


        // Map of display strings keyed by placeholder name, used below for the remove-coupon text,
        // the place-order label and the coupon hint.
        variables = AppController.getInstance().getVariables();

        txt_credit_remove = (TextView) findViewById(R.id.txt_credit_remove);
        txt_credit_remove.setOnClickListener(this);
        txt_credit_remove.setText(variables.get("remove_coupon_placeholder"));
        txt_credit_remove.setTypeface(Constant.font_bold(getApplicationContext()));

        payment_bank_detailbtn = (Button) findViewById(R.id.payment_bank_detailbtn);
        payment_bank_detailbtn.setText(variables.get("place_order"));
        payment_bank_detailbtn.setTypeface(Constant.font_bold(getApplicationContext()));

        input_cart_coupan = (TextInputLayout) findViewById(R.id.input_cart_coupan);
        input_cart_coupan.setHint(variables.get("apply_coupon_placeholder"));
        input_cart_coupan.setTypeface(Constant.font_app(getApplicationContext()));

        credit_indirm_cart = (TextView) findViewById(R.id.credit_indirm_cart);
        credit_indirm_cart.setTypeface(Constant.font_app(getApplicationContext()));
        credit_kargo_fiyatcart = (TextView) findViewById(R.id.credit_kargo_fiyatcart);
        credit_kargo_fiyatcart.setTypeface(Constant.font_app(getApplicationContext()));
        credit_cod_fee = (TextView) findViewById(R.id.credit_cod_fee);
        credit_cod_fee.setTypeface(Constant.font_app(getApplicationContext()));
        credit_cart_grandtotal = (TextView) findViewById(R.id.credit_cart_grandtotal);
        credit_cart_grandtotal.setTypeface(Constant.font_bold(getApplicationContext()));
        edt_cart_coupan = (EditText) findViewById(R.id.edt_cart_coupan);

        edt_cart_coupan.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edt_cart_coupan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both branches are empty; returning false lets the framework apply its default
                // handling for the editor action.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {

                }
                return false;
            }
        });

        variables = AppController.getInstance().getVariables();


        setEventHandler();
        settab();
    }

    private void setEventHandler() {
        ll_cod.setOnClickListener(this);
        ll_bank.setOnClickListener(this);
        ll_account.setOnClickListener(this);
        payment_bank_detailbtn.setOnClickListener(this);
    }

    /**
     * Highlights a tab by giving it white text on the logo background colour; setUnselected
     * reverses this to black on white.
     */
    public void setSelected(TextView text, LinearLayout icon) {
        text.setTextColor(getResources().getColor(R.color.white1));
        icon.setBackgroundResource(R.color.logobackground);
    }

    public void setUnselected(TextView text, LinearLayout icon) {
        text.setTextColor(getResources().getColor(R.color.black));
        icon.setBackgroundResource(R.color.white1);
    }

    /**
     * Highlights the card tab and dims the other two, then shows CreditCardFragment. Because TAG
     * is passed, the fragment is not added to the back stack.
     */
    public void selectFirstTab() {

        setSelected(txt_credit_card, ll_account);
        setUnselected(txt_bank, ll_bank);
        setUnselected(txt_cod, ll_cod);
        changeFragment(new CreditCardFragment(), TAG);

    }

    @Override
    public void onClick(View v) {

        // The checks are independent ifs, but a click comes from one view, so at most one branch
        // does any work.
        if (v == txt_credit_remove) {

            edt_cart_coupan.setText("");
        }
        if (v == ll_account) {
            selected_index = 0;
            hideshow(selected_index);
        }

        if (v == ll_bank) {

            selected_index = 1;
            hideshow(selected_index);

        }
        if (v == ll_cod) {
            selected_index = 2;
            hideshow(selected_index);
        }

        if (v == payment_bank_detailbtn) {

            // Disabling the button first keeps repeated taps from starting the success screen more
            // than once.
            payment_bank_detailbtn.setEnabled(false);

            // The card form is validated by CreditCardFragment only when the card method is chosen.
            boolean creditcarduservalidation = !payment_method_code.equals("cc_payment") || CreditCardFragment.creditcard_validation(getApplicationContext());

            // For "bankpayment" and "phoenix_cashondelivery" the first operand is already true, so
            // the success screen opens without any form check.
            if (creditcarduservalidation) {

                Constant.showToastMessage(getApplicationContext(), "success", 2);
                Intent sucess_it = new Intent(PaymentActivity.this, OrderSucessActivity.class);
                // Extra key and value are both "sucess_order".
                sucess_it.putExtra("sucess_order", "sucess_order");
                startActivity(sucess_it);
                return;

            }

        }

    }

    private void settab() {


        String payment_method_json = null;
        try {

            InputStream is = getApplicationContext().getAssets().open("payment_method.json");
            // The buffer is sized by available(), and a single read call fills it before the bytes
            // are decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            payment_method_json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            // On a read failure payment_method_json stays null, so the guard below skips parsing
            // and no tab is filled or opened.
            ex.printStackTrace();

        }

        if (payment_method_json != null && payment_method_json.length() > 0) {

            try {
                // Expects an object whose "data" array has entries with "code" and "label". A
                // missing key throws, and the catch below then skips the remaining entries and the
                // hideshow(0) call.
                method_arry = new JSONObject(payment_method_json).getJSONArray("data");
                for (int i = 0; i < method_arry.length(); i++) //tab list json
                {


                    code = method_arry.getJSONObject(i).getString("code");
                    String label = method_arry.getJSONObject(i).getString("label");
                    JSONObject jsonnew = method_arry.getJSONObject(i);


                    // Tabs are filled by array position: entry 0 fills the card tab, 1 the bank
                    // tab and 2 the cash tab; entries after 2 are read but not shown.
                    if (i == 0) {
                        ll_account.setVisibility(View.VISIBLE);
                        txt_credit_card.setText(label);
                        jsonarrayROW = jsonnew.getJSONArray("additional_data");
                        payment_list.clear();
                        for (int k = 0; k < jsonarrayROW.length(); k++) {

                            // Rows whose bank_code is "tekcekim" are left out. For example, rows
                            // with codes a, tekcekim, b give a payment_list of a and b.
                            if (!jsonarrayROW.getJSONObject(k).getString("bank_code").equals("tekcekim")) {
                                PaymentModel payment_list_item = new PaymentModel();
                                payment_list_item.setName(jsonarrayROW.getJSONObject(k).getString("name"));
                                payment_list_item.setCode(jsonarrayROW.getJSONObject(k).getString("bank_code"));
                                payment_list.add(payment_list_item);
                            }

                        }
                    }
                    if (i == 1) {
                        ll_bank.setVisibility(View.VISIBLE);
                        txt_bank.setText(label);

                    }
                    if (i == 2) {
                        ll_cod.setVisibility(View.VISIBLE);
                        txt_cod.setText(label);
                        // Entry 2's additional_data is kept as its string form in the static
                        // field.
                        additional_data = method_arry.getJSONObject(2).getString("additional_data");

                    }


                }
                // Opens the first tab once parsing finishes.
                selected_index = 0;
                hideshow(selected_index);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    public void changeFragment(Fragment fragment, String tag) {

        // TAG is getSimpleName(), which is "PaymentActivity", so calls from this class replace the
        // fragment without a back-stack entry; any other tag is added to the back stack under that
        // name.
        if (tag.equals("PaymentActivity")) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.clcontent, fragment)
                    .commit();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.clcontent, fragment)
                    .addToBackStack(tag)
                    .commit();
        }


    }

    private void hideshow(int getindex) {
        try {
            // The fragment shown depends on the code stored at this array position, not on the
            // position itself. A code matching none of the three branches leaves the screen
            // unchanged but still overwrites payment_method_code.
            payment_method_code = method_arry.getJSONObject(getindex).getString("code");

            if (payment_method_code.equals("cc_payment")) {

                // Clearing the whole back stack first keeps Back from restoring a fragment from an
                // earlier method choice.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                selectFirstTab();
                // The card branch hides the COD fee row but leaves the place-order button at its
                // current visibility.
                credit_cod_fee.setVisibility(View.GONE);

            }
            if (payment_method_code.equals("bankpayment")) {
                payment_bank_detailbtn.setVisibility(View.VISIBLE);
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                m_fragment = new BankDetailFragment();
                setUnselected(txt_credit_card, ll_account);
                setSelected(txt_bank, ll_bank);
                setUnselected(txt_cod, ll_cod);
                payment_method_code = "bankpayment";
                changeFragment(m_fragment, TAG);
                credit_cod_fee.setVisibility(View.GONE);
            }

            // Unlike the other two branches, this one leaves credit_cod_fee at its current
            // visibility.
            if (payment_method_code.equals("cashondelivery")) {
                payment_bank_detailbtn.setVisibility(View.VISIBLE);
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                m_fragment = new CodFragment();
                setUnselected(txt_credit_card, ll_account);
                setSelected(txt_cod, ll_cod);
                setUnselected(txt_bank, ll_bank);
                // The stored code is replaced after the match, so place-order treats cash on
                // delivery as "phoenix_cashondelivery" and skips card validation.
                payment_method_code = "phoenix_cashondelivery";
                changeFragment(m_fragment, TAG);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens the address list and then still passes the event to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            startActivity(new Intent(PaymentActivity.this, AddressListActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }
}
