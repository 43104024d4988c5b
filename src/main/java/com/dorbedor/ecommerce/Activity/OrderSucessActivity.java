/*
 * Confirms a placed order and leads the user back to shopping. The confirmation text is set only
 * when the intent carries the "sucess_order" extra. The button label comes from the shared
 * variables map. A tap starts the main shopping screen and closes this one.
 */
package com.dorbedor.ecommerce.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;

import java.util.Map;

/**
 * Shown after an order is placed (extra "sucess_order"); leads back to the shop.
 */
public class OrderSucessActivity extends AppCompatActivity {

    TextView order_success_txt;
    Button continue_shopping_btn;
    private Map<String, String> variables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sucess);
        variables = AppController.getInstance().getVariables();

        order_success_txt = (TextView) findViewById(R.id.order_success_txt);
        // Without the extra the text view keeps whatever text the layout gives it; the bold
        // typeface is applied in both cases.
        if (getIntent().getStringExtra("sucess_order") != null) {
            order_success_txt.setText(variables.get("order_success"));
        }
        order_success_txt.setTypeface(Constant.font_bold(getApplicationContext()));

        continue_shopping_btn = (Button) findViewById(R.id.continue_shopping_btn);
        continue_shopping_btn.setText(variables.get("shop_now"));
        continue_shopping_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderSucessActivity.this, MainShoppingActivity.class));
                // Closing this screen means Back from the shop screen won't land here again.
                finish();
            }
        });
    }
}
