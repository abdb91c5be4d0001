/*
 * Stand-in for the Consent SDK's ConsentInformation. It answers from what it can know here: the
 * status last set (kept in SharedPreferences, UNKNOWN at first) and a location it cannot know, so
 * "in the EEA or unknown". With no active network the update fails. Answers arrive on the main
 * thread after the call, as a network answer would.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class ConsentInformation {
    static final String TAG = "Consent";
    private static final String KEY_STATUS = "consent_status";
    private static ConsentInformation instance;

    private final Context context;
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ConsentInformation(context.getApplicationContext());
        }
        return instance;
    }

    public void setTagForUnderAgeOfConsent(boolean underAge) {
        Log.i(TAG, "under age of consent: " + underAge);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        boolean online = isOnline(context);
        ConsentStatus status = getConsentStatus();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                listener.onConsentInfoUpdated(status);
            } else {
                listener.onFailedToUpdateConsentInfo("No active network");
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public void setConsentStatus(ConsentStatus status) {
        Log.i(TAG, "consent status set: " + status);
        prefs.edit().putString(KEY_STATUS, status.name()).apply();
    }

    ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
