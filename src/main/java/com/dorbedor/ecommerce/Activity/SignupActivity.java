/*
 * Handles the sign-up form. onCreate labels the four fields and the button from the shared
 * variables map and routes button taps to onClick. onClick calls isEmpty, which shows one toast
 * for the first rule that fails and returns false. When every check passes, onClick shows the
 * success toast and calls finish, which returns to the screen below.
 */
package com.dorbedor.ecommerce.Activity;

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
 * Sign-up form, opened from the login screen. It checks the fields the way login does and goes
 * back to login when they pass.
 */
public class SignupActivity extends AppCompatActivity implements View.OnClickListener {

    EditText signup_firstname, signup_lastname, signup_email, signup_password;
    Button signup_btn;
    private Map<String, String> variables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        variables = AppController.getInstance().getVariables();

        signup_firstname = (EditText) findViewById(R.id.signup_firstname);
        signup_firstname.setHint(variables.get("firstname"));
        signup_lastname = (EditText) findViewById(R.id.signup_lastname);
        signup_lastname.setHint(variables.get("lastname"));
        signup_email = (EditText) findViewById(R.id.signup_email);
        signup_email.setHint(variables.get("email"));
        signup_password = (EditText) findViewById(R.id.signup_password);
        signup_password.setHint(variables.get("password"));
        signup_btn = (Button) findViewById(R.id.signup_btn);
        signup_btn.setText(variables.get("submit"));
        signup_btn.setTypeface(Constant.font_bold(getApplicationContext()));
        signup_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The check runs only for the sign-up button, and its failure toast is already shown, so
        // nothing else happens here on failure.
        if (view.getId() == R.id.signup_btn && isEmpty()) {
            Constant.showToastMessage(getApplicationContext(), variables.get("signup_success"), Toast.LENGTH_LONG);
            // Ends this activity and goes back to the activity under it on the stack.
            finish();
        }
    }

    /**
     * Returns true only when the form is valid: no blank field, a password of at least 6
     * characters and an e-mail address of the right form.
     */
    private boolean isEmpty() {
        // Names and e-mail are trimmed before the blank test but the password is not, so "   "
        // counts as an empty name while a password of spaces counts as filled.
        if (signup_firstname.getText().toString().trim().isEmpty() || signup_lastname.getText().toString().trim().isEmpty()
                || signup_email.getText().toString().trim().isEmpty() || signup_password.getText().toString().isEmpty()) {
            Constant.showToastMessage(this, variables.get("required_all_field"), Toast.LENGTH_LONG);
            return false;
        } else if (signup_password.getText().toString().length() < 6) {
            Constant.showToastMessage(this, variables.get("password_character_limit"), Toast.LENGTH_LONG);
            return false;
        } else if (!signup_email.getText().toString().trim().matches(Constant.email_validate)) {
            Constant.showToastMessage(this, variables.get("invalid_email"), Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }
}
