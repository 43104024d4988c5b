package com.dorbedor.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorbedor.ecommerce.Activity.MainShoppingActivity;
import com.dorbedor.ecommerce.Activity.SplashActivity;
import com.dorbedor.ecommerce.utils.AppController;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsLabelsAndOpensMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(" TL", SplashActivity.price_symbol_val);
        assertEquals("Login", AppController.getInstance().getVariables().get("Login"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainShoppingActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(OneSignal.idsAvailableHandler);
    }
}
