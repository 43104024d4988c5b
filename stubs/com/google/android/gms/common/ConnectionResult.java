// Stand-in for Google Play Services' ConnectionResult: only the SUCCESS code the app checks for.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
