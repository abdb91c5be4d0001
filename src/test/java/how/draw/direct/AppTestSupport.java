package how.draw.direct;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dravalio.draw.weapons.R;
import how.draw.direct.data.CounterManager;
import how.draw.direct.data.ItemRepository;
import how.draw.direct.utils.AnalyticsLogger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does and waits for its background work (the item repository and
 * Glide load off the main thread). The app's singletons outlive a test, so they are cleared after
 * each one and the next test's App starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected ActivityController<AppHostActivity> controller;

    protected AppHostActivity start() {
        controller = Robolectric.buildActivity(AppHostActivity.class).setup();
        AppHostActivity activity = controller.get();
        waitUntil(() -> tutorialCount(activity) > 0);
        return activity;
    }

    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met");
    }

    /** Runs what is due on the main thread in the next second: animations, fades, transitions. */
    protected static void settle() {
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Rows of the content screen's tutorial list, header rows included; 0 when it is not shown. */
    protected static int tutorialCount(AppHostActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvTutorials);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static Fragment currentScreen(AppHostActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().findFragmentById(R.id.navHostFragment);
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @After
    public void clearSingletons() throws Exception {
        for (Class<?> type : new Class<?>[] {CounterManager.class, ItemRepository.class, AnalyticsLogger.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Glide.tearDown();
    }
}
