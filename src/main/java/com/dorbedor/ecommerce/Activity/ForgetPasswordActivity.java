/*
 * Collects an email address for password recovery. onCreate loads the localized strings and builds
 * a progress dialog. getid binds and labels the views and turns off the text-selection menu on the
 * email field. The submit button checks the email and opens TockenActivity only when the check
 * passes, and the back key opens UserLoginActivity.
 */
package com.dorbedor.ecommerce.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;

import java.util.Map;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    Button forget_btn;
    TextView forgetpassword_info, did_you_forget_your_password, your_identity_you_can_here;
    EditText forget_email;
    ProgressDialog mdialog;
    private Map<String, String> variables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Must be set before getid, which reads every label and hint from this map.
        variables = AppController.getInstance().getVariables();
        mdialog = new ProgressDialog(this);
        mdialog.setMessage(SplashActivity.variables_str);
        getid();

    }

    private void getid() {

        forget_btn = (Button) findViewById(R.id.forget_btn);
        forget_btn.setText(variables.get("submit"));
        forget_email = (EditText) findViewById(R.id.forget_email);
        forget_email.setHint(variables.get("email"));

        forgetpassword_info = (TextView) findViewById(R.id.forgetpassword_info);
        forgetpassword_info.setText(variables.get("forgot_password_info"));
        forgetpassword_info.setTypeface(Constant.font_app(getApplicationContext()));

        did_you_forget_your_password = (TextView) findViewById(R.id.did_you_forget_your_password);
        did_you_forget_your_password.setText(variables.get("did_you_forget_your_password"));
        did_you_forget_your_password.setTypeface(Constant.font_medium(getApplicationContext()));


        your_identity_you_can_here = (TextView) findViewById(R.id.your_identity_you_can_here);
        your_identity_you_can_here .setText(variables.get("your_identity_you_can_here"));
        your_identity_you_can_here .setTypeface(Constant.font_app(getApplicationContext()));
        // Returning false from onCreateActionMode stops the selection action mode, so no copy, cut
        // or paste toolbar appears for the email field.
        forget_email.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                                                              @Override
                                                              public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                                                  return false;
                                                              }

                                                              @Override
                                                              public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                                                  return false;
                                                              }

                                                              @Override
                                                              public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                                                  return false;
                                                              }

                                                              @Override
                                                              public void onDestroyActionMode(ActionMode mode) {
                                                              }
                                                          });
        forget_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.forget_btn:
                // isEmpty returns true when the email is valid, so the next screen opens only on a
                // passing check.
                if (isEmpty()) {
                    Intent intent=new Intent(ForgetPasswordActivity.this,TockenActivity.class);
                    startActivity(intent);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the trimmed email is non-empty and matches Constant.email_validate;
     * otherwise it shows a long toast and returns false. The blank check comes first, so an empty
     * field shows "enter_email" and not "invalid_email".
     */
    private boolean isEmpty() {
        if (forget_email.getText().toString().trim().isEmpty()) {
            Constant.showToastMessage(getApplicationContext(), variables.get("enter_email"), Toast.LENGTH_LONG);
            return false;
        } else if (!forget_email.getText().toString().trim().matches(Constant.email_validate)) {
            Constant.showToastMessage(getApplicationContext(), variables.get("invalid_email"), Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the login screen, and the key is then passed to the default handling by
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(ForgetPasswordActivity.this, UserLoginActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

}
