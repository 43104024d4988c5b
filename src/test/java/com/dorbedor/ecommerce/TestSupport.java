package com.dorbedor.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorbedor.ecommerce.Activity.MainShoppingActivity;
import com.dorbedor.ecommerce.Activity.SplashActivity;
import com.dorbedor.ecommerce.utils.AppController;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;

/**
 * Starts the app from its launcher and follows the screens it opens, as a user would.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs SplashActivity and opens the main screen it starts. */
    public static MainShoppingActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return follow(splash, MainShoppingActivity.class);
    }

    /** Opens the screen that {@code from} has just started, checking that it is {@code screen}. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String label(String key) {
        return AppController.getInstance().getVariables().get(key);
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of an asset file, as the app reads it. */
    public static String assetText(String name) throws Exception {
        return new Scanner(RuntimeEnvironment.getApplication().getAssets().open(name), "UTF-8").useDelimiter("\\A").next();
    }

    public static JSONObject asset(String name) throws Exception {
        return new JSONObject(assetText(name));
    }

    /** The text of the TextView with this id in a view, an activity or a dialog. */
    public static String text(Object root, int id) {
        View v = root instanceof Dialog ? ((Dialog) root).findViewById(id)
                : root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
