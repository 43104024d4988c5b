/*
 * Runs the last screen of password recovery. onCreate labels the two password fields and the
 * button with texts from the shared variables map, then sends button taps to onClick. onClick runs
 * the checks in isEmpty. Only when they pass does it show the success message and open the login
 * screen. Each failed check shows its own toast, so onClick shows nothing more on failure.
 */
package com.dorbedor.ecommerce.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;

import java.util.Map;

/**
 * Last step of password recovery: the new password, typed twice, then back to login.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    EditText new_password, confirm_password;
    Button change_password_btn;
    private Map<String, String> variables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Keyed display texts shared through AppController; every hint, label and toast on this
        // screen is looked up here by key, so a missing key gives a null text.
        variables = AppController.getInstance().getVariables();

        new_password = (EditText) findViewById(R.id.new_password);
        new_password.setHint(variables.get("password"));
        new_password.setTypeface(Constant.font_app(getApplicationContext()));
        confirm_password = (EditText) findViewById(R.id.confirm_password);
        confirm_password.setHint(variables.get("confirm_password"));
        confirm_password.setTypeface(Constant.font_app(getApplicationContext()));
        change_password_btn = (Button) findViewById(R.id.change_password_btn);
        change_password_btn.setText(variables.get("submit"));
        change_password_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The && short-circuits, so the checks run only for this button; on failure isEmpty has
        // already shown the reason.
        if (view.getId() == R.id.change_password_btn && isEmpty()) {
            Constant.showToastMessage(getApplicationContext(), variables.get("password_change_success"), Toast.LENGTH_LONG);
            startActivity(new Intent(this, UserLoginActivity.class));
        }
    }

    /**
     * Returns true only when both fields are filled, the password has at least 6 characters and
     * the two match.
     */
    private boolean isEmpty() {
        String password = new_password.getText().toString();
        // The checks run in order and the first failure wins: a password of "abc" with an empty
        // confirm field shows only the required-fields toast, not the length toast.
        if (password.isEmpty() || confirm_password.getText().toString().isEmpty()) {
            Constant.showToastMessage(getApplicationContext(), variables.get("required_all_field"), Toast.LENGTH_LONG);
            return false;
        } else if (password.length() < 6) {
            Constant.showToastMessage(getApplicationContext(), variables.get("password_character_limit"), Toast.LENGTH_LONG);
            return false;
        } else if (!password.equals(confirm_password.getText().toString())) {
            Constant.showToastMessage(getApplicationContext(), variables.get("password_not_match"), Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }
}
