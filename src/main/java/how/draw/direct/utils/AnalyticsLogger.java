/*
 * Logs fixed analytics events, without parameters, for clicks on more apps and privacy policy and
 * for the three outcomes of rating. The logger is a process-wide singleton: init must run once
 * before any getInstance call.
 */
package how.draw.direct.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

public final class AnalyticsLogger {
    // instance
    private static AnalyticsLogger instance;
    private final FirebaseAnalytics analytics;

    private AnalyticsLogger(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    public static void init(FirebaseAnalytics mFirebaseAnalytics) {
        // Later init calls are ignored, so the first FirebaseAnalytics passed in is kept.
        if (instance == null) {
            instance = new AnalyticsLogger(mFirebaseAnalytics);
        }
    }

    // Requires init to have been called first.
    public static AnalyticsLogger getInstance() {
        // Throws NullPointerException if init has not been called.
        return Objects.requireNonNull(instance);
    }

    public void logMoreAppsClick() {
        // Each event is sent with an empty Bundle.
        analytics.logEvent("click_more_apps", new Bundle());
    }
    public void logPrivacyPolicyClick() {
        analytics.logEvent("click_privacy_policy", new Bundle());
    }

    public void logRateAccept() {
        analytics.logEvent("rate_accept", new Bundle());
    }

    public void logRateFeedback() {
        analytics.logEvent("rate_feedback", new Bundle());
    }

    public void logRateCancel() {
        analytics.logEvent("rate_cancel", new Bundle());
    }
}
