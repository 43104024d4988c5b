/*
 * Builds the credit card payment form and keeps its inputs in static fields, so the static
 * creditcard_validation can read them without an instance. onCreateView inflates the layout and
 * calls getdata, which sets the input hints from the shared variables map, preselects the first
 * bank of PaymentActivity.payment_list and loads installment options from a bundled JSON asset
 * through installment(). The bank and installment fields only open list dialogs when tapped, and
 * picking a bank reloads the installments. Text watchers split the card number into dash-separated
 * groups of four and add a slash after a valid month.
 */
package com.dorbedor.ecommerce.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.ecommerce.Activity.PaymentActivity;
import com.dorbedor.ecommerce.Adapter.BankListAdapter;
import com.dorbedor.ecommerce.Adapter.InstallmentAdapter;
import com.dorbedor.ecommerce.Model.Installmentmodel;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CreditCardFragment extends Fragment implements View.OnClickListener {

    /**
     * Set to 1 when the card field reports a delete key, and cleared on the next text change so
     * that change skips dash insertion.
     */
    int keyDel;
    /**
     * Last card number text the watcher accepted; it is restored when any dash-separated block
     * grows past four digits.
     */
    String previousNumber;
    /**
     * Static, so it outlives the fragment; installment() clears it before refilling, so repeated
     * loads do not duplicate entries.
     */
    public static List<Installmentmodel> installment_list=new ArrayList<>();

    /**
     * Code of the selected bank; it keeps its earlier static value when payment_list is empty at
     * view creation.
     */
    public static String bank_code;
    public static String installment_number,coupan_code;
    /**
     * Number of the chosen installment: installment() sets it to "1" when such an entry exists,
     * and a pick in the installment dialog overwrites it.
     */
    public static  String installment_postion_no;

    public static EditText add_credit_bank_name, edit_credit_number, edit_expiry_date;
    public static EditText edit_holder_name, edit_crdit_cvv,edt_cart_coupan;
    public static EditText add_credit_bank_installment;

    public static TextInputLayout input_add_credit_bank, input_cart_coupan, input_credit_number;
    public static TextInputLayout input_credit_expiry_date,input_credit_cvv,input_add_credit_holder_name,input_add_credit_installment;



    public static Map<String, String> variables;
    public static TextView txt_credit_remove;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_credit_card, container, false);
        getdata(rootView);
        return rootView;
    }


    /**
     * Needs an inflated view and a non-null getContext(). Every static view field is reassigned
     * here, so after another onCreateView the validation reads the newest form.
     */
    public void getdata(View rootView) {

        variables = AppController.getInstance().getVariables();

        input_add_credit_bank = (TextInputLayout) rootView.findViewById(R.id.input_add_credit_bank);
        // Hints come from the variables map held by AppController; a missing key gives a null
        // hint.
        input_add_credit_bank.setHint(variables.get("bank_name_placeholder"));
        input_add_credit_bank.setTypeface(Constant.font_app(getContext()));

        input_add_credit_holder_name=(TextInputLayout)rootView.findViewById(R.id.input_add_credit_holder_name);
        input_add_credit_holder_name.setHint(variables.get("cc_name_placeholder"));
        input_add_credit_holder_name.setTypeface(Constant.font_app(getContext()));


        input_credit_number = (TextInputLayout) rootView.findViewById(R.id.input_credit_number);
        input_credit_number.setHint(variables.get("cc_number_placeholder"));
        input_credit_number.setTypeface(Constant.font_app(getContext()));


        input_credit_expiry_date = (TextInputLayout) rootView.findViewById(R.id.input_credit_expiry_date);
        input_credit_expiry_date.setHint(variables.get("cc_expiry_date_placeholder"));
        input_credit_expiry_date.setTypeface(Constant.font_app(getContext()));

        input_add_credit_installment = (TextInputLayout) rootView.findViewById(R.id.input_add_credit_installment);
        input_add_credit_installment.setHint(variables.get("installment_placeholder"));
        input_add_credit_installment .setTypeface(Constant.font_app(getContext()));
        add_credit_bank_installment = (EditText) rootView.findViewById(R.id.add_credit_bank_installment);
        add_credit_bank_installment.setOnClickListener(this);
        // TYPE_NULL together with setFocusable(false) keeps the keyboard closed, so a tap reaches
        // onClick and opens the installment picker instead of editing text.
        add_credit_bank_installment.setInputType(InputType.TYPE_NULL);
        add_credit_bank_installment.setFocusable(false);



        input_credit_cvv = (TextInputLayout) rootView.findViewById(R.id.input_credit_cvv);
        input_credit_cvv.setHint(variables.get("cc_cvv_placeholder"));
        input_credit_cvv.setTypeface(Constant.font_app(getContext()));


        add_credit_bank_name = (EditText) rootView.findViewById(R.id.add_credit_bank_name);
        add_credit_bank_name.setOnClickListener(this);
        // The bank field gets the same treatment: a tap opens the bank list dialog.
        add_credit_bank_name.setInputType(InputType.TYPE_NULL);
        add_credit_bank_name.setFocusable(false);


        edit_holder_name = (EditText) rootView.findViewById(R.id.edit_holder_name);
        // Asks the input method to show the keyboard for the holder name field.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit_holder_name, InputMethodManager.SHOW_IMPLICIT);

        edit_credit_number = (EditText) rootView.findViewById(R.id.edit_credit_number);

        edit_expiry_date = (EditText) rootView.findViewById(R.id.edit_expiry_date);

        edit_crdit_cvv = (EditText) rootView.findViewById(R.id.edit_crdit_cvv);

        // Preselects the first bank, so bank_code is set even if the user never opens the picker.
        if (PaymentActivity.payment_list.size() > 0) {
            bank_code = PaymentActivity.payment_list.get(0).getCode();
            add_credit_bank_name.setText(PaymentActivity.payment_list.get(0).getName());
        }


        installment();

        if(installment_list.size()>0)
        {
            add_credit_bank_installment.setText(installment_list.get(0).getName());
        }

        // Inserts a dash after every block of four digits
        edit_credit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean flag = true;
                // Splitting on dashes gives the blocks typed so far: "1234-5678" gives two blocks
                // of four, while "12345" gives one block of five, which fails the check and
                // restores previousNumber.
                String eachBlock[] = edit_credit_number.getText().toString().split("-");
                for (int i = 0; i < eachBlock.length; i++) {
                    if (eachBlock[i].length() > 4) {
                        flag = false;
                    }
                }
                if (flag) {

                    // The key listener is registered again on every change and replaces the one
                    // before; it only marks a delete key and returns false, so the key still edits
                    // the text.
                    edit_credit_number.setOnKeyListener(new View.OnKeyListener() {

                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {

                            if (keyCode == KeyEvent.KEYCODE_DEL)
                                keyDel = 1;
                            return false;
                        }
                    });

                    if (keyDel == 0) {
                        // A dash is added when the text reaches 4, 9 or 14 characters, because
                        // length + 1 is then a multiple of 5: "1234" becomes "1234-". The split
                        // check blocks a fourth dash, so at 19 characters ("1234-5678-9012-3456",
                        // four blocks) nothing is added.
                        if (((edit_credit_number.getText().length() + 1) % 5) == 0) {

                            if (edit_credit_number.getText().toString().split("-").length <= 3) {
                                // setText fires this watcher again; the nested pass sees length 5,
                                // 10 or 15, adds nothing and stores the dashed text as
                                // previousNumber.
                                edit_credit_number.setText(edit_credit_number.getText() + "-");
                                edit_credit_number.setSelection(edit_credit_number.getText().length());
                            }
                        }
                        previousNumber = edit_credit_number.getText().toString();
                    } else {
                        // After a delete the text is accepted as it is and keyDel is reset, so
                        // this change does not put back a dash the user removed.
                        previousNumber = edit_credit_number.getText().toString();
                        keyDel = 0;
                    }

                } else {
                    // Restoring previousNumber also re-enters the watcher, which then accepts the
                    // restored text.
                    edit_credit_number.setText(previousNumber);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_expiry_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // before == 0 means characters were added, not removed, so deleting back to two
                // characters does not append the slash again.
                String working = s.toString();
                boolean isValid = true;
                if (working.length() == 2 && before == 0) {
                    // parseInt expects both characters to be digits; a month outside 1..12, such
                    // as "13", stays as typed with no slash.
                    if (Integer.parseInt(working) < 1 || Integer.parseInt(working) > 12) {
                        isValid = false;
                    } else {
                        // For "05" the field becomes "05/"; the re-entrant call sees length 3 and
                        // only marks the text invalid, which changes nothing.
                        working += "/";
                        edit_expiry_date.setText(working);
                        edit_expiry_date.setSelection(working.length());
                    }
                } else if (working.length() == 7 && before == 0) {
                    // At seven characters the year is read as the four digits after "MM/":
                    // "05/2030" gives 2030, which is compared with the current calendar year.
                    String enteredYear = working.substring(3);
                    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                    if (Integer.parseInt(enteredYear) < currentYear) {
                        isValid = false;
                    }
                } else if (working.length() != 7) {
                    isValid = false;
                }

                // isValid only clears an existing error; a false result sets no error.
                if (isValid) {
                    edit_expiry_date.setError(null);
                }
            }
        });
    }


    /**
     * Static, so getdata must have run first to set the fields and the variables map. Each failure
     * shows a toast, re-enables PaymentActivity.payment_bank_detailbtn and dismisses
     * PaymentActivity.progressDialog so the payment can be retried; the method returns true only
     * when every check passes. Only the card number, expiry and CVV are checked.
     */
    public static boolean creditcard_validation(Context context) {
        if (edit_credit_number.getText().toString().trim().isEmpty() || edit_expiry_date.getText().toString().trim().isEmpty() || edit_crdit_cvv.getText().toString().trim().isEmpty()) {

            Constant.showToastMessage(context, variables.get("required_all_field"), Toast.LENGTH_LONG);
            PaymentActivity.payment_bank_detailbtn.setEnabled(true);
            PaymentActivity.progressDialog.dismiss();
            return false;
        } else {
            // After the empty check, the checks run in the order CVV, number, expiry and stop at
            // the first failure; the CVV must be exactly 3 characters.
            if (edit_crdit_cvv.getText().toString().length() != 3) {
                Constant.showToastMessage(context, "enter valid cvvv", Toast.LENGTH_LONG);
                PaymentActivity.payment_bank_detailbtn.setEnabled(true);
                PaymentActivity.progressDialog.dismiss();
                return false;
            } else if (edit_credit_number.getText().toString().length() != 19) {
                Constant.showToastMessage(context, "enter valid credit numer", Toast.LENGTH_LONG);
                PaymentActivity.payment_bank_detailbtn.setEnabled(true);
                PaymentActivity.progressDialog.dismiss();
                return false;
            } else if (edit_expiry_date.getText().toString().length() != 5) {
                Constant.showToastMessage(context, "enter valid credit expiry date", Toast.LENGTH_LONG);
                PaymentActivity.payment_bank_detailbtn.setEnabled(true);
                PaymentActivity.progressDialog.dismiss();
                return false;
            } else {
                return true;
            }


        }

    }


    @Override
    public void onClick(View v) {

        // Both pickers use the citylistview layout, which must contain a ListView with id list.
        switch (v.getId()) {
            case R.id.add_credit_bank_name:

                Dialog dialog1 = new Dialog(getContext());
                dialog1.setContentView(R.layout.citylistview);

                banklist(dialog1);

                dialog1.show();
                break;

            case R.id.add_credit_bank_installment:

                Dialog dialog2 = new Dialog(getContext());
                dialog2.setContentView(R.layout.citylistview);

                installmentlist(dialog2);
                dialog2.show();
                break;

            default:
                break;
        }

    }

    /**
     * Lists PaymentActivity.payment_list. A pick stores the bank's name and code and calls
     * installment(), which reloads the options from the asset and resets the installment field to
     * the first option.
     */
    private void banklist(final Dialog dialog1) {
        ListView listView = (ListView) dialog1.findViewById(R.id.list);

        BankListAdapter adapter = new BankListAdapter(getContext(), PaymentActivity.payment_list);
        listView.setAdapter(adapter);

        dialog1.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                add_credit_bank_name.setText(PaymentActivity.payment_list.get(position).getName());
                bank_code = PaymentActivity.payment_list.get(position).getCode();
                installment();
                dialog1.dismiss();

            }
        });

    }


    /**
     * Lists installment_list; a pick shows the option's label and stores its number in
     * installment_postion_no.
     */
    private void installmentlist(final Dialog dialog2) {

        ListView listView = (ListView) dialog2.findViewById(R.id.list);

        InstallmentAdapter adapter = new InstallmentAdapter(getContext(), installment_list);
        listView.setAdapter(adapter);

        dialog2.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                add_credit_bank_installment.setText(installment_list.get(position).getName());
                installment_postion_no = installment_list.get(position).getInstallmentno();
                dialog2.dismiss();

            }
        });

    }


    /**
     * Reads the whole asset instalment_payment.json as UTF-8 and expects a JSON array of objects
     * with name and installment_number, plus monthly for each entry whose number is not "1". On
     * IOException the text stays null and the list is left unchanged.
     */
    public void installment() {

        String installment_json = null;

        try {
            InputStream is = getContext().getAssets().open("instalment_payment.json");


            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            installment_json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();

        }

        if (installment_json != null && installment_json.length() > 0) {

            try {
                JSONArray jsonArray = new JSONArray(installment_json);

                // The list is cleared only after the array parses, so a malformed file keeps the
                // previous options; a missing key later on can leave the list partly filled.
                installment_list.clear();

                for (int k = 0; k < jsonArray.length(); k++) {
                    Installmentmodel installment_item = new Installmentmodel();

                    String installment_str=jsonArray.getJSONObject(k).getString("name");

                    // installment_number is static and ends up holding the last entry's number.
                    installment_number = jsonArray.getJSONObject(k).getString("installment_number");

                    // Entry "1" keeps its plain name and becomes the default
                    // installment_postion_no. Other entries get the monthly amount appended: name
                    // "3 Months" with monthly "100" shows "3 Months ( Monthly: 100 )".
                    if (installment_number.equals("1"))
                    {
                        installment_postion_no=installment_number;
                    }
                    else {

                        installment_str=installment_str+" ( Monthly: "+jsonArray.getJSONObject(k).getString("monthly")+" )";
                    }

                    installment_item.setName(installment_str);
                    installment_item.setInstallmentno(installment_number);
                    installment_list.add(installment_item);

                    // Runs on every pass but always writes entry 0, so the field ends up showing
                    // the first option.
                    add_credit_bank_installment.setText(installment_list.get(0).getName());


                }


            } catch (final Exception e) {

                // Any JSON error, including a missing key, shows the Server_Error text from
                // variables.
                Constant.showToastMessage(getContext(), variables.get("Server_Error"), Toast.LENGTH_LONG);
                e.printStackTrace();
            }
        }

    }

}
