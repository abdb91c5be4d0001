/*
 * Stand-in for Google Mobile Ads' banner view: it logs each request it is asked to load and
 * reports it loaded; it shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i(MobileAds.TAG, "banner " + adUnitId + " load " + request);
        adListener.onAdLoaded();
    }

    public void pause() {
        Log.i(MobileAds.TAG, "banner pause");
    }

    public void resume() {
        Log.i(MobileAds.TAG, "banner resume");
    }

    public void destroy() {
        Log.i(MobileAds.TAG, "banner destroy");
    }
}
