/*
 * Shows a bank details screen: it inflates the layout, sets the bank label and fills a table with
 * four label/value rows built in code from two fixed string lists. Each onCreateView rebuilds the
 * rows on a freshly inflated layout.
 */
package com.dorbedor.ecommerce.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankDetailFragment extends Fragment {

    TextView bank_name;
    EditText edit_bank_name;
    TextInputLayout input_bank_name;

    Button payment_bank_detailbtn;
    String payment_method_code;
    String quote_id = "";

    private Map<String, String> variables;

    @Override
    @SuppressLint("ResourceAsColor")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching it here too would give the view two parents.
        View rootView = inflater.inflate(R.layout.fragment_bank_detail, container, false);

        payment_bank_detailbtn=(Button)rootView.findViewById(R.id.payment_bank_detailbtn);
        bank_name=(TextView)rootView.findViewById(R.id.bank_name);
        bank_name.setText("Bank Name");

        input_bank_name=(TextInputLayout)rootView.findViewById(R.id.input_bank_name);
        edit_bank_name=(EditText)rootView.findViewById(R.id.edit_bank_name);
        variables = AppController.getInstance().getVariables();

        TableLayout tlayout = (TableLayout) rootView.findViewById(R.id.table_layout);
        // Stretching lets the columns share the table's spare width; the rows built below fill
        // only columns 0 and 1.
        tlayout.setColumnStretchable(0, true);
        tlayout.setColumnStretchable(1, true);
        tlayout.setColumnStretchable(2,true);


        TableRow row = new TableRow(getContext());
        // text and values are paired by index, so row i shows text.get(i) beside values.get(i);
        // the loop runs to text.size(), so values needs at least as many entries or get throws
        // IndexOutOfBoundsException.
        List<String> text = new ArrayList<String>() {{
            add("Account holder : ");
            add("Account No : ");
            add("Branch : ");
            add("IFSC no : ");
        }};

        List<String> values = new ArrayList<String>() {{
            add("Holder Name");
            add("12xx11");
            add("Bank Branch Address");
            add("1234xxxx89");
        }};

        TextView textView1 = new TextView(getContext());
        TextView textView2 = new TextView(getContext());
        for (int i=0;i<text.size();i++) {
            // Each pass makes a new row and two new TextViews because a view can have only one
            // parent; adding the same instance again would throw IllegalStateException.
            row = new TableRow(getContext());
            textView1 = new TextView(getContext());
            textView2 = new TextView(getContext());
            textView1.setText(text.get(i));
            textView2.setText(values.get(i));
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView1.setTextColor(getResources().getColor(R.color.black));

            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView2.setTextColor(getResources().getColor(R.color.black));
            // Only the label cell gets padding: 10 px left and right and 5 px top and bottom,
            // because setPadding takes pixels.
            textView1.setPadding(10,5,10,5);

            row.addView(textView1);
            row.addView(textView2);
            tlayout.addView(row);



        }

        return rootView;
    }



}
