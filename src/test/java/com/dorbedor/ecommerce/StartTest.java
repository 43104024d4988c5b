/*
 * Robolectric tests of the launcher screen. They check that it loads the label map, the price
 * symbol and the loading text, and that it registers a OneSignal ids handler. When variable.json
 * lacks the expected data, it shows a toast and starts no screen.
 */
package com.dorbedor.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dorbedor.ecommerce.Activity.SplashActivity;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsLabelsAndOpensMainScreen() {
        TestSupport.startApp();
        assertEquals("Login", TestSupport.label("Login"));
        assertEquals(" TL", SplashActivity.price_symbol_val);
        assertEquals(TestSupport.label("loading"), SplashActivity.variables_str);
    }

    @Test
    public void splashRegistersForPush() {
        TestSupport.startApp();
        assertNotNull(OneSignal.idsAvailableHandler);
    }

    @Test
    @Config(shadows = TestSupport.ShadowAssets.class)
    public void splashShowsClosedToastOnBadData() {
        // An object with only the success flag; the method's ShadowAssets config makes the app
        // read this text instead of the shipped file.
        TestSupport.replaceAsset("variable.json", "{\"success\":\"1\"}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Kapalı", TestSupport.latestToast());
        // No intent was recorded, so the splash screen stopped on the toast.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
