/*
 * Collects a token on a password-recovery screen. Its labels, hint and fonts come from the shared
 * text map. Tapping submit checks that the field is not blank and then opens the password-change
 * screen. The back key reopens the forgot-password screen.
 */
package com.dorbedor.ecommerce.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;

import java.util.Map;

public class TockenActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edt_tocken;
    Button tocken_btn;
    TextView type_token_info,token;
    private Map<String, String> variables;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tocken);

        // Every label, hint and message on this screen is looked up by key in this map, so a key
        // missing from the map makes get return null for that text.
        variables = AppController.getInstance().getVariables();

        tocken_btn = (Button)findViewById(R.id.tocken_btn);
        tocken_btn.setText(variables.get("submit"));

        token = (TextView)findViewById(R.id.token);
        token.setText(variables.get("token"));
        token.setTypeface(Constant.font_medium(getApplicationContext()));

        type_token_info = (TextView)findViewById(R.id.type_token_infotype_token_info);
        type_token_info.setText(variables.get("type_token_info"));
        type_token_info.setTypeface(Constant.font_app(getApplicationContext()));

        edt_tocken = (EditText) findViewById(R.id.edt_tocken);
        edt_tocken.setHint(variables.get("token"));
        edt_tocken.setTypeface(Constant.font_app(getApplicationContext()));
        tocken_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tocken_btn:
                // isEmpty returns true when the field holds something other than spaces, so only
                // then does the flow move on. The typed token itself is not read or passed to the
                // next screen.
                if (isEmpty()) {
                    tockendata();
                }
                break;
        }
    }

    private boolean isEmpty() {
        if (edt_tocken.getText().toString().trim().isEmpty()) {
            // Shown when the trimmed field is blank; for example, "   " trims to "" and lands
            // here.
            Toast.makeText(getApplicationContext(), variables.get("token_not_match"), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void tockendata() {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The forgot-password screen is started before super handles the key, so the default
            // back handling still runs afterward.
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        }

        return super.onKeyDown(keyCode, event);
    }
}
