/*
 * Sets up process-wide singletons when the application starts: the analytics logger, the item
 * repository, the mobile ads SDK and the counter store. It then records one more app launch.
 */
package how.draw.direct;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import how.draw.direct.data.CounterManager;
import how.draw.direct.data.ItemRepository;
import how.draw.direct.utils.AnalyticsLogger;

import dravalio.draw.weapons.R;

@SuppressWarnings("WeakerAccess")
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        initAnalytic();
        initRepository();
        initAd();
        // CounterManager must be initialized before the launch count is incremented below, or
        // getInstance throws a NullPointerException.
        initCounterManager();

        // increment app launch count
        CounterManager.getInstance().incrementLaunchCount();
    }

    private void initCounterManager() {
        // Counters persist in a private preferences file under a fixed name, so renaming it starts
        // every count from zero.
        SharedPreferences prefs = getSharedPreferences("shared_name", MODE_PRIVATE);
        CounterManager.init(prefs);
    }

    private void initAd() {
        MobileAds.initialize(this, getString(R.string.am_app_id));
    }

    private void initRepository() {
        ItemRepository.init(getResources());
    }

    private void initAnalytic() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AnalyticsLogger.init(firebaseAnalytics);
    }
}
