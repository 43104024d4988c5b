/*
 * Shows the user's details from the private "bgstoremain" preferences and a button that opens the
 * order list. The title and button labels come from the shared variables map. The name, e-mail and
 * typefaces are set each time the view is created, so they reflect whatever is stored at that
 * moment.
 */
package com.dorbedor.ecommerce.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorbedor.ecommerce.Activity.OrderListActivity;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;

import java.util.Map;

/**
 * User detail: the profile stored in "bgstoremain" at login, and the way to the order list.
 */
public class SettingFragment extends Fragment {

    private Map<String, String> variables;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        variables = AppController.getInstance().getVariables();
        // Private mode: only this app can read the profile values saved under this name.
        SharedPreferences prefs = getContext().getSharedPreferences("bgstoremain", Context.MODE_PRIVATE);

        TextView setting_title = (TextView) view.findViewById(R.id.setting_title);
        setting_title.setText(variables.get("user_detail"));
        setting_title.setTypeface(Constant.font_bold(getContext()));
        TextView setting_name = (TextView) view.findViewById(R.id.setting_name);
        // Missing values default to "", so with no stored profile the name line is a single space.
        setting_name.setText(prefs.getString("firstname", "") + " " + prefs.getString("lastname", ""));
        setting_name.setTypeface(Constant.font_medium(getContext()));
        TextView setting_email = (TextView) view.findViewById(R.id.setting_email);
        // Shows an empty line when no e-mail is stored.
        setting_email.setText(prefs.getString("email", ""));
        setting_email.setTypeface(Constant.font_app(getContext()));

        Button my_orders_btn = (Button) view.findViewById(R.id.my_orders_btn);
        my_orders_btn.setText(variables.get("my_orders"));
        my_orders_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened on top of the main screen, so Back returns here.
                startActivity(new Intent(getContext(), OrderListActivity.class));
            }
        });
        return view;
    }
}
