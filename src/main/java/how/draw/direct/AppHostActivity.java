/*
 * Hosts the app's screen with a smart banner and an interstitial ad. onCreate builds both ad
 * objects but loads neither. requestConsent works out whether ads may be personalized and then
 * calls setPersonalizedAds, which loads both using requests built from AdSettings and the
 * personalizedAds flag. A connectivity receiver repeats the consent request when the network
 * returns. The flag survives activity recreation through the saved state.
 */
package how.draw.direct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import how.draw.direct.data.CounterManager;
import how.draw.direct.utils.cache.AdEventListener;
import how.draw.direct.utils.cache.ErrorLogger;

import java.net.MalformedURLException;
import java.net.URL;

import dravalio.draw.weapons.R;

@SuppressWarnings("deprecation")
public class AppHostActivity extends AppCompatActivity {

    static {
        // Lets AppCompat inflate vector drawables referenced from resources on older platform
        // versions. It is static so it runs before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static final String[] testDeviceIds = new String[] {
            "C5435D1849CB163F27A1CB3B2546B017",
            "9AB2543EB6916662FE34BBB3EDED7557",
            "AA9730BF7623D13D4EDE80203F64EBD3"
    };

    private static final String PERSONAL_ADS_KEY = "show_personal_ads_key";

    /**
     * Set in onCreate before any ad request or consent call reads its child-directed flag and
     * rating.
     */
    public AdSettings adSettings;

    private RelativeLayout adContainer;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private ConnectivityReceiver connectivityReceiver;
    private ConsentForm consentForm;

    private boolean personalizedAds = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_host);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(PERSONAL_ADS_KEY)) {
                personalizedAds = savedInstanceState.getBoolean(PERSONAL_ADS_KEY);
            }
        }

        adSettings = new AdSettings(getResources());

        // listen for connectivity changes to repeat the consent request
        IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver outlives the activity.
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, connectivityFilter);

        adContainer = findViewById(R.id.adViewContainer);
        setupAds();
        requestConsent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards lifecycle events to the banner. adView is created in onCreate, so it already
        // exists when these run.
        adView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.destroy();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putBoolean(PERSONAL_ADS_KEY, personalizedAds);
    }

    /**
     * Adds the window flag that keeps the display awake until releaseScreenOn clears it.
     */
    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void releaseScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Shows the interstitial only when a load has finished. Otherwise it just logs, and nothing is
     * queued for later display.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            Log.i("qwe", "interstitial ad is loaded");
            interstitialAd.show();
        } else
            Log.i("qwe", "interstitial ad is not loaded");
    }

    private void setupAds() {
        adView = new AdView(this);
        adView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.am_bnr_id));
        adView.setAdListener(new AdEventListener("bnr"));
        // Reserves the container's height for a smart banner up front, so the layout keeps its
        // size before the ad arrives.
        adContainer.getLayoutParams().height = AdSize.SMART_BANNER.getHeightInPixels(this);
        adContainer.addView(adView);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.am_ins_id));
        // Each close resets the interstitial counter and immediately starts loading the next ad
        // for a later showInterstitial call.
        interstitialAd.setAdListener(new AdEventListener("ins") {
            @Override
            public void onAdClosed() {
                CounterManager.getInstance().resetInterstitialCount();
                loadInterstitial();
            }
        });
    }

    private void loadBanner() {
        adView.loadAd(buildAdRequest());
    }

    private void loadInterstitial() {
        interstitialAd.loadAd(buildAdRequest());
    }

    /**
     * Builds a fresh request from the current flags, so a later consent change affects the next
     * load. The npa extra is added only when ads are neither child-directed nor personalized. For
     * example, a rating of PG makes the request child-directed with no npa extra, even if
     * personalizedAds is false.
     */
    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", adSettings.contentRating);
        if (!adSettings.childDirected && !personalizedAds) {
            extras.putString("npa", "1");
        }

        return builder.tagForChildDirectedTreatment(adSettings.childDirected)
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    /**
     * Runs from onCreate and again from the receiver on reconnect. Ads start loading only from the
     * outcomes of this call.
     */
    private void requestConsent() {
        final ConsentInformation consentInfo = ConsentInformation.getInstance(getApplicationContext());
        consentInfo.setTagForUnderAgeOfConsent(adSettings.childDirected);

        String[] publisherIds = new String[] {"pub-0000000000000000"};
        consentInfo.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                boolean inEea = consentInfo.isRequestLocationInEeaOrUnknown();
                Log.i("qwe", "consent status: " + consentStatus.name() + ", in EEA: " + inEea);
                // A location in the EEA or unknown goes through the stored status; anywhere else,
                // ads load personalized without asking.
                if (inEea) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            setPersonalizedAds(true);
                            break;
                        case NON_PERSONALIZED:
                            setPersonalizedAds(false);
                            break;
                        // No stored choice yet, so ads stay unloaded until the form closes, fails
                        // or cannot be built.
                        case UNKNOWN:
                            showConsentForm();
                            break;
                    }
                } else
                    setPersonalizedAds(true);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                ErrorLogger.logEvent(getClass().getSimpleName(), errorDescription);
                setPersonalizedAds(true);
            }
        });
    }

    /**
     * Records the choice and loads both ads. Every call, including repeats after reconnects,
     * starts new loads.
     */
    private void setPersonalizedAds(boolean personalizedAds) {
        Log.i("qwe", "is load ads personalized: " + personalizedAds);
        this.personalizedAds = personalizedAds;
        loadBanner();
        loadInterstitial();
    }

    private void showConsentForm() {
        URL privacyUrl;
        // If the URL cannot be parsed, null is passed on to the form builder.
        try {
            privacyUrl = new URL("https://policy.example/privacy-policy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            privacyUrl = null;
        }

        ConsentForm.Builder formBuilder = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Skips showing if the activity is finishing by the time the form has
                        // loaded.
                        if (!isFinishing())
                            consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // An UNKNOWN result after the form closes is treated like PERSONALIZED.
                        switch (consentStatus) {
                            case PERSONALIZED:
                            case UNKNOWN:
                                setPersonalizedAds(true);
                                break;
                            case NON_PERSONALIZED:
                                setPersonalizedAds(false);
                                break;
                        }
                        Log.i("qwe", "consent status: " + consentStatus.name());
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Stores PERSONALIZED as the consent status and loads personalized ads, so
                        // a form failure does not leave ads unloaded.
                        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
                        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                        setPersonalizedAds(true);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption();

        try {
            // The builder may throw IllegalArgumentException. It is reported to Crashlytics
            // instead of crashing the activity.
            consentForm = formBuilder.build();
        }
        catch (IllegalArgumentException e) {
            Crashlytics.logException(e);
        }

        // Without a form, ads load personalized. With one, showing waits for onConsentFormLoaded.
        if (consentForm != null) {
            consentForm.load();
        } else {
            setPersonalizedAds(true);
        }
    }

    /**
     * Calls requestConsent on each change from disconnected to connected.
     */
    class ConnectivityReceiver extends BroadcastReceiver {

        /**
         * CONNECTIVITY_CHANGE is sticky, so one broadcast arrives right after registration. It is
         * skipped because onCreate has already requested consent.
         */
        private boolean ignoreFirst = true;
        /**
         * Starts false, so the first connected broadcast after the skipped one triggers a request.
         * For example: connected (request), connected (ignored), disconnected (reset), connected
         * (request).
         */
        private boolean connected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("qwe", "connectivity was changed");
            if (ignoreFirst) {
                ignoreFirst = false;
                return;
            }

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected() && !connected) {
                    Log.i("qwe", "connectivity is connected");
                    connected = true;
                    requestConsent();
                }
                else if (netInfo == null || !netInfo.isConnected()) {
                    connected = false;
                }
            }
        }
    }
}
