/*
 * Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served by Maven Central):
 * it logs the app id it is started with and serves no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    static final String TAG = "Ads";

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        Log.i(TAG, "initialize " + applicationId);
    }
}
