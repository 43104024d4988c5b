/*
 * Cash-on-delivery tab that fills one text view with the static PaymentActivity.additional_data at
 * view creation time. That value must be set before the tab is built; a null value shows empty
 * text.
 */
package com.dorbedor.ecommerce.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.ecommerce.Activity.PaymentActivity;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.Constant;

/**
 * Cash-on-delivery tab: shows the method's additional_data text from payment_method.json.
 */
public class CodFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cod, container, false);
        TextView cod_info_txt = (TextView) rootView.findViewById(R.id.cod_info_txt);
        cod_info_txt.setText(PaymentActivity.additional_data);
        cod_info_txt.setTypeface(Constant.font_app(getContext()));
        return rootView;
    }
}
