/*
 * Turns four ad callbacks into log events under the tag given at construction, one tag per ad.
 */
package how.draw.direct.utils.cache;

import com.google.android.gms.ads.AdListener;

/**
 * Logs the events of one ad, named by its tag, through ErrorLogger.
 */
public class AdEventListener extends AdListener {

    private final String tag;

    public AdEventListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onAdLoaded() {
        ErrorLogger.logEvent(tag, "onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The numeric error code is appended as it is, so the log line keeps the ad library's own
        // code.
        ErrorLogger.logEvent(tag, "onAdFailedToLoad: " + errorCode);
    }

    @Override
    public void onAdOpened() {
        ErrorLogger.logEvent(tag, "onAdOpened");
    }

    @Override
    public void onAdClosed() {
        ErrorLogger.logEvent(tag, "onAdClosed");
    }
}
