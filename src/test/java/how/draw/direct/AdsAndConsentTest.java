/*
 * Starts the host activity under Robolectric with a chosen stored consent status and network
 * state, then checks the ad work through the messages the app logs under the Ads and Consent tags.
 * Each start logs two ad loads, the banner's and the interstitial's. Most tests therefore wait for
 * a count of load lines before reading the request that each line describes. Consent status is set
 * through the consent library's singleton before the activity reads it.
 */
package how.draw.direct;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import how.draw.direct.data.CounterManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsAndConsentTest extends AppTestSupport {
    /**
     * These are the request descriptions as logged after " load "; the non-personalized one
     * differs only by the npa=1 extra.
     */
    private static final String PERSONALIZED = "childDirected=false extras=AdMobAdapter{max_ad_content_rating=T;}";
    private static final String NON_PERSONALIZED = "childDirected=false extras=AdMobAdapter{max_ad_content_rating=T;npa=1;}";

    /**
     * Keeps only the load lines, so the size counts requests: 2 after one start, 3 after another
     * interstitial load, 4 after a second activity.
     */
    private static List<String> adLoads() {
        List<String> loads = logs("Ads");
        loads.removeIf(message -> !message.contains(" load "));
        return loads;
    }

    private static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline; connected gives a Wi-Fi network in the
        // connected state.
        shadowOf(cm).setActiveNetworkInfo(!connected ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void setConsent(ConsentStatus status) {
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(status);
    }

    @Test
    public void unknownConsentShowsTheFormThenLoadsPersonalizedAds() {
        start();
        // Once both loads are logged, the consent flow has run far enough for its log to be
        // checked.
        waitUntil(() -> adLoads().size() == 2);

        assertTrue(logs("Ads").contains("initialize ca-app-pub-0000000000000000~0000000000"));
        assertTrue(logs("Consent").contains("consent form shown"));
        assertEquals(List.of("banner ca-app-pub-0000000000000000/0000000001 load " + PERSONALIZED,
                "interstitial ca-app-pub-0000000000000000/0000000002 load " + PERSONALIZED), adLoads());
    }

    @Test
    public void storedConsentPicksPersonalizedOrNot() {
        setConsent(ConsentStatus.NON_PERSONALIZED);
        start();
        waitUntil(() -> adLoads().size() == 2);
        // Stripping everything up to " load " leaves the request alone; index 1 is the
        // interstitial's.
        assertEquals(NON_PERSONALIZED, adLoads().get(1).replaceAll(".* load ", ""));

        setConsent(ConsentStatus.PERSONALIZED);
        // A second activity reads the changed stored status and adds loads 3 and 4. No status here
        // is UNKNOWN, so the form never shows.
        Robolectric.buildActivity(AppHostActivity.class).setup();
        waitUntil(() -> adLoads().size() == 4);
        assertEquals(PERSONALIZED, adLoads().get(3).replaceAll(".* load ", ""));
        assertFalse(logs("Consent").contains("consent form shown"));
    }

    @Test
    public void failedConsentRequestOrFormLoadsPersonalizedAds() {
        setConsent(ConsentStatus.NON_PERSONALIZED);
        setNetwork(false);
        start();
        waitUntil(() -> adLoads().size() == 2);
        // With no network the request fails, and the ads are personalized even though the stored
        // status says otherwise.
        assertEquals(PERSONALIZED, adLoads().get(1).replaceAll(".* load ", ""));

        // the request sees the network, the form's load no longer does: the form error stores
        // PERSONALIZED
        setConsent(ConsentStatus.UNKNOWN);
        setNetwork(true);
        controller = Robolectric.buildActivity(AppHostActivity.class).create();
        setNetwork(false);
        waitUntil(() -> adLoads().size() == 4);
        assertEquals(PERSONALIZED, adLoads().get(3).replaceAll(".* load ", ""));
        // The form error stores PERSONALIZED, which the fourth load then uses.
        assertTrue(logs("Consent").contains("consent status set: PERSONALIZED"));
    }

    /** The app's settings, but for the ad content rating. */
    private static AdSettings settingsRated(String rating) {
        Resources app = RuntimeEnvironment.getApplication().getResources();
        // This Resources works over the app's assets and returns the rating for every string id,
        // so whatever string AdSettings reads is the rating.
        return new AdSettings(new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
            @Override
            public String getString(int id) {
                return rating;
            }
        });
    }

    @Test
    public void adRequestsFollowTheContentRating() {
        for (String rating : new String[] {"G", "PG", "pg", "T", "MA"}) {
            // childDirected must be true only for G and PG. The match is case-sensitive, so pg
            // counts as not child-directed.
            assertEquals(rating, rating.equals("G") || rating.equals("PG"), settingsRated(rating).childDirected);
        }

        // a child-directed request never asks for npa, even without consent to personalized ads
        setConsent(ConsentStatus.NON_PERSONALIZED);
        AppHostActivity activity = start();
        // Settings swapped in after start affect only later loads, here the third one, made by
        // showInterstitial.
        activity.adSettings = settingsRated("PG");
        activity.showInterstitial();
        waitUntil(() -> adLoads().size() == 3);
        assertEquals("childDirected=true extras=AdMobAdapter{max_ad_content_rating=PG;}",
                adLoads().get(2).replaceAll(".* load ", ""));
    }

    @Test
    public void closedInterstitialResetsTheCountAndLoadsAnother() {
        AppHostActivity activity = start();
        waitUntil(() -> adLoads().size() == 2);
        // Two opens are counted before the show; the close must bring the count back to 0.
        CounterManager.getInstance().incrementInterstitialCount();
        CounterManager.getInstance().incrementInterstitialCount();

        activity.showInterstitial();

        assertTrue(logs("Ads").contains("interstitial show"));
        assertEquals(0, CounterManager.getInstance().getInterstitialCount());
        // The third load is a fresh interstitial that follows the closed one.
        assertEquals(3, adLoads().size());
    }

    @Test
    public void bannerAndReceiverFollowTheActivity() {
        AppHostActivity activity = start();
        // The container's height is set to the smart banner's height in pixels for this screen.
        assertEquals(com.google.android.gms.ads.AdSize.SMART_BANNER.getHeightInPixels(activity),
                activity.findViewById(dravalio.draw.weapons.R.id.adViewContainer).getLayoutParams().height);

        controller.pause().resume().pause().stop().destroy();

        // The resume from setup comes first. Stop logs nothing for the banner, and destroy comes
        // last.
        assertEquals(List.of("banner resume", "banner pause", "banner resume", "banner pause", "banner destroy"),
                logs("Ads").stream().filter(m -> m.matches("banner (pause|resume|destroy)")).collect(java.util.stream.Collectors.toList()));
        // No receiver stays registered once the activity is destroyed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void reconnectingRepeatsTheConsentRequest() {
        start();
        waitUntil(() -> adLoads().size() == 2);
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");

        // the first broadcast stands for the sticky one that registering delivers: skipped
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        // An always-true condition just runs the main looper once, so the broadcast gets handled.
        waitUntil(() -> true);
        assertEquals(2, adLoads().size());
        // a change to connected asks again; another while still connected does not
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        waitUntil(() -> adLoads().size() >= 4);
        // One more idle pass makes sure the repeated broadcast added no further load.
        waitUntil(() -> true);
        assertEquals(4, adLoads().size());
        // after a disconnection, connecting asks again
        setNetwork(false);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        // This broadcast records the disconnection, so the next connected one counts as a change.
        waitUntil(() -> true);
        setNetwork(true);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        // Six loads mean the reconnection repeated the consent request and both ads loaded again.
        waitUntil(() -> adLoads().size() == 6);
    }
}
