package com.dorbedor.ecommerce.utils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * The application. It holds the one labels map that SplashActivity fills from variable.json and
 * every screen reads.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private static final Map<String, String> variables = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public Map<String, String> getVariables() {
        return variables;
    }
}
