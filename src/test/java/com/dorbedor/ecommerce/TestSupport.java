package com.dorbedor.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorbedor.ecommerce.Activity.MainShoppingActivity;
import com.dorbedor.ecommerce.Activity.SplashActivity;
import com.dorbedor.ecommerce.utils.AppController;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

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
}
