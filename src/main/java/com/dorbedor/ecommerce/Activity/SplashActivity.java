package com.dorbedor.ecommerce.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen. It loads "variable.json" into the shared variables map, publishes the loading
 * text, the currency symbol and a key as static fields, then opens MainShoppingActivity.
 */
public class SplashActivity extends AppCompatActivity {
    private static SplashActivity mInstance;
    public static String price_symbol_val;
    public static String api_key;
    public static String variables_str;
    private Map<String, String> variables;
    public static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Created when the class is first loaded, from the map AppController returns at that moment.
     */
    public static Map<String, String> my_variables = AppController.getInstance().getVariables();

    public static synchronized SplashActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onPause() {
        // The splash finishes as soon as it loses the foreground, so going back from
        // MainShoppingActivity never returns to it.
        super.onPause();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        variables = AppController.getInstance().getVariables();

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
            }
        });

        variabledata();
    }

    private void variabledata() {
        String variable_json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("variable.json");
            int size = is.available();  // retrieve the number of bytes that can be read from this input stream
            byte[] buffer = new byte[size]; // Byte array for use with data
            is.read(buffer);  //reads up to buffer.length bytes of data from this input stream into an array of bytes
            is.close();   //close this input stream and release any system resources associated with the stream
            variable_json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace(); // Print this throwable and its backtrace to the standard error stream
        }
        try {


            JSONObject json = new JSONObject(variable_json);
            // Only a "success" value of "1" fills the map and moves on. Any other value leaves the
            // static fields null and the splash stays open.
            if (json.getString("success").equals("1")) {
                JSONArray variables = json.getJSONArray("variables");
                for (int variables_i = 0; variables_i < variables.length(); variables_i++) {
                    JSONObject variables_obj = variables.getJSONObject(variables_i);

                    String str_name = variables_obj.getString("name");
                    String str_value = variables_obj.getString("value");

                    my_variables.put(str_name, str_value);
                }

                variables_str = my_variables.get("loading");    //Set variables string when loading data
                // A leading space is added here, so each price plus symbol reads like "120 $".
                price_symbol_val = " " + my_variables.get("price_symbol");  //Price Currency Symbol
                api_key = my_variables.get("hash_convert_string");

                Intent intent = new Intent(SplashActivity.this, MainShoppingActivity.class);
                startActivity(intent);
            }

        } catch (JSONException e) {
            // Any missing key or malformed JSON shows this toast, and no navigation happens.
            Constant.showToastMessage(getApplicationContext(), "Kapalı", Toast.LENGTH_LONG);
        }
    }

}
