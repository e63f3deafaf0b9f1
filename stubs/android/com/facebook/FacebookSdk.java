/*
 * Stand-in for the Facebook SDK's initialiser (a sign-in/social service, not rebuilt here). The
 * app shares to Facebook through the FB activity; initialising does nothing.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
