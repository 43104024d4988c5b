package com.dorbedor.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorbedor.ecommerce.Activity.SplashActivity;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
