/*
 * Checks one plain start: the content screen is current, the list holds its rows, the launch
 * counter reads 1 and the ad container holds an AdView.
 */
package how.draw.direct;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

import how.draw.direct.data.CounterManager;
import how.draw.direct.screens.content.ContentFragment;

import dravalio.draw.weapons.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestSupport {

    @Test
    public void startShowsTheTutorialsAndCountsTheLaunch() {
        AppHostActivity activity = start();

        assertTrue(currentScreen(activity) instanceof ContentFragment);
        // the six tutorials of source.json and the more-apps row
        assertEquals(7, tutorialCount(activity));
        // One start counts one launch. The singletons are cleared after each test, which keeps
        // earlier tests out of the count.
        assertEquals(1, CounterManager.getInstance().getLaunchCount());
        RelativeLayout adContainer = activity.findViewById(R.id.adViewContainer);
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
    }
}
