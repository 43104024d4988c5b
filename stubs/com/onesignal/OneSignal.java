// Stand-in for the OneSignal push SDK: there is no push service here, so idsAvailable just keeps
// the handler and answers at once with a per-process user id and no registration id.
package com.onesignal;

import java.util.UUID;

public class OneSignal {

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    /**
     * The last handler registered through idsAvailable, so a test can see the app registered.
     */
    public static IdsAvailableHandler idsAvailableHandler;

    private static final String USER_ID = UUID.randomUUID().toString();

    private OneSignal() {
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        idsAvailableHandler = handler;
        if (handler != null) {
            handler.idsAvailable(USER_ID, null);
        }
    }
}
