package com.dorbedor.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorbedor.ecommerce.Activity.MainShoppingActivity;
import com.dorbedor.ecommerce.Activity.SplashActivity;
import com.dorbedor.ecommerce.utils.AppController;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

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

    /** The text of an asset file as the app ships it. */
    public static String assetText(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/main/assets", name)), "UTF-8");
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

    /**
     * In a test run with {@code @Config(shadows = TestSupport.ShadowAssets.class)}, the app reads
     * {@code text} as the content of the asset file {@code name}.
     */
    public static void replaceAsset(String name, String text) {
        ShadowAssets.replaced.clear();
        ShadowAssets.replaced.put(name, text);
    }

    @Implements(AssetManager.class)
    public static class ShadowAssets extends ShadowArscAssetManager14 {

        static final Map<String, String> replaced = new HashMap<>();

        @RealObject
        AssetManager assets;

        @Implementation
        protected InputStream open(String fileName) throws IOException {
            String text = replaced.get(fileName);
            if (text != null) {
                return new ByteArrayInputStream(text.getBytes("UTF-8"));
            }
            return reflector(Opener.class, assets).open(fileName);
        }

        @ForType(AssetManager.class)
        interface Opener {
            @Direct
            InputStream open(String fileName);
        }
    }
}
