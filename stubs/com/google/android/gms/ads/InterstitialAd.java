/*
 * Stand-in for Google Mobile Ads' interstitial: it logs each request, reports it loaded, and when
 * shown it opens and closes at once; it must be loaded again before the next show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i(MobileAds.TAG, "interstitial " + adUnitId + " load " + request);
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i(MobileAds.TAG, "interstitial show");
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
