/*
 * Stand-in for the Consent SDK's ConsentForm. The real form is a web page that this stand-in
 * cannot show: with a network it loads, opens and closes with no choice made (UNKNOWN); with no
 * network its load fails. build() refuses a form with no privacy policy URL or with no option.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.URL;

public final class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public void load() {
        boolean online = ConsentInformation.isOnline(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                loaded = true;
                listener.onConsentFormLoaded();
            } else {
                listener.onConsentFormError("The consent form could not be loaded: no active network");
            }
        });
    }

    public void show() {
        if (!loaded) {
            listener.onConsentFormError("The consent form is not loaded");
            return;
        }
        Log.i(ConsentInformation.TAG, "consent form shown");
        listener.onConsentFormOpened();
        listener.onConsentFormClosed(ConsentStatus.UNKNOWN, false);
    }

    public static final class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener = new ConsentFormListener() {
        };
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            if (privacyUrl == null) {
                throw new IllegalArgumentException("A consent form needs a privacy policy URL");
            }
            if (!personalizedOption && !nonPersonalizedOption) {
                throw new IllegalArgumentException("A consent form needs at least one option");
            }
            return new ConsentForm(this);
        }
    }
}
