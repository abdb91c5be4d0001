/*
 * Starts the app on its content screen and checks the tutorial list, the type drawer, the rating
 * row, the more-apps row and the toolbar menu. Rows are reached by scrolling the list and taking
 * the bound holder's view. Started activities are read from Robolectric's record of started
 * intents, and analytics and crash reports from the messages logged under their tags. Counter
 * values are set before start, through CounterManager or its shared preferences, to decide whether
 * the rating row appears.
 */
package how.draw.direct.screens.content;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Locale;

import dravalio.draw.weapons.R;
import how.draw.direct.AppHostActivity;
import how.draw.direct.AppTestSupport;
import how.draw.direct.data.CounterManager;
import how.draw.direct.data.images.ImageSet;
import how.draw.direct.screens.images.ImagesFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentScreenTest extends AppTestSupport {

    private static View row(AppHostActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        // The holder exists only once the list has laid out that position after scrolling.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String lastAnalyticsEvent() {
        java.util.List<String> events = logs("FirebaseAnalytics");
        // The event name is the first word of the last message logged under the analytics tag.
        return events.get(events.size() - 1).split(" ")[0];
    }

    private AppHostActivity startWithRateRow() {
        CounterManager counters = CounterManager.getInstance();
        counters.incrementLaunchCount();
        // Two launches here plus the one that start counts make three, and with ten opens these
        // bring up the rate row.
        counters.incrementLaunchCount();
        for (int i = 0; i < 10; i++) {
            counters.incrementImageOpenCount();
        }
        return start();
    }

    @Test
    public void listShowsTitlesRatingsAndThumbnails() {
        AppHostActivity activity = start();
        // Row 0 is the more-apps row, so the first tutorial is row 1.
        View cat = row(activity, R.id.rvTutorials, 1);
        // Waits for the thumbnail so the loading and error views have reached their final state.
        waitUntil(() -> ((ImageView) cat.findViewById(R.id.ivContent)).getDrawable() != null);

        assertEquals("Cat", text(cat, R.id.tvName));
        assertEquals("5", text(cat, R.id.tvInfo));
        assertEquals(View.INVISIBLE, cat.findViewById(R.id.pbLoading).getVisibility());
        assertEquals(View.INVISIBLE, cat.findViewById(R.id.ivError).getVisibility());
        // ratings -1 (Tree) and 0 (Car) show no text
        assertEquals("", text(row(activity, R.id.rvTutorials, 3), R.id.tvInfo));
        assertEquals("", text(row(activity, R.id.rvTutorials, 5), R.id.tvInfo));
    }

    @Test
    @Config(qualifiers = "ru")
    public void titlesFollowTheDeviceLanguage() {
        // Under the ru qualifier the row shows the Russian title.
        assertEquals("Кошка", text(row(start(), R.id.rvTutorials, 1), R.id.tvName));
    }

    @Test
    public void missingTitleHidesTheNameAndMissingThumbnailShowsTheError() {
        AppHostActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rvTutorials);
        ((TutorialAdapter) list.getAdapter()).setTutorials(
                Collections.singletonList(new ImageSet(99, 0, 1, 0, new ArrayMap<>())));
        View tutorial = row(activity, R.id.rvTutorials, 1);
        waitUntil(() -> tutorial.findViewById(R.id.ivError).getVisibility() == View.VISIBLE);

        // A missing title hides the name with GONE, not just INVISIBLE.
        assertEquals(View.GONE, tutorial.findViewById(R.id.tvName).getVisibility());
        assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.pbLoading).getVisibility());
        // the failed load reaches the crash reports
        assertFalse(logs("Crashlytics").isEmpty());
    }

    @Test
    public void typeDrawerFiltersTheListAndKeepsTheChoice() {
        AppHostActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.tb);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation button is its ImageButton child, and clicking it opens the
            // drawer.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // the drawer slides in frame by frame
        DrawerLayout drawer = activity.findViewById(R.id.dlRoot);
        waitUntil(() -> {
            settle();
            // computeScroll moves the drawer on by one step on each try.
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });

        // row 2 is type 1: Tree and Flower, below the more-apps row
        row(activity, R.id.rvTypes, 2).performClick();
        // Three rows: the more-apps row and the two type-1 tutorials.
        waitUntil(() -> tutorialCount(activity) == 3);
        assertEquals("Tree", text(row(activity, R.id.rvTutorials, 1), R.id.tvName));
        ImageView icon = row(activity, R.id.rvTypes, 2).findViewById(R.id.ivIcon);
        // The chosen type's icon gets the filled background.
        assertEquals(R.drawable.fragment_content_btn_type_fill, shadowOf(icon.getBackground()).getCreatedFromResId());

        // After recreation the filter still gives three rows, so the chosen type is restored.
        controller.recreate();
        AppHostActivity recreated = controller.get();
        waitUntil(() -> tutorialCount(recreated) == 3);

        // row 0 is every type
        row(recreated, R.id.rvTypes, 0).performClick();
        waitUntil(() -> tutorialCount(recreated) == 7);
    }

    @Test
    public void restoredTypeOutOfRangeFallsBackToEveryType() {
        int[] fourIcons = new int[4];
        // With four icons, a restored index of 2 is kept, while 3 and -2 both fall back to -1.
        assertEquals(2, new TypeAdapter(null, fourIcons, 0, 2).getSelectedIndex());
        assertEquals(-1, new TypeAdapter(null, fourIcons, 0, 3).getSelectedIndex());
        assertEquals(-1, new TypeAdapter(null, fourIcons, 0, -2).getSelectedIndex());
    }

    @Test
    public void rateRowYesThenYesOpensTheAppLink() {
        AppHostActivity activity = startWithRateRow();
        // Eight rows: the usual seven plus the rate row, which takes row 0.
        assertEquals(8, tutorialCount(activity));
        View rate = row(activity, R.id.rvTutorials, 0);
        assertEquals(activity.getString(R.string.rate_st_ready_title), text(rate, R.id.tvText));

        rate.findViewById(R.id.btnRateYes).performClick();
        // The first Yes switches the row to its ask-to-rate text, and the second Yes opens the app
        // link.
        assertEquals(activity.getString(R.string.rate_st_rate_app_title), text(rate, R.id.tvText));
        rate.findViewById(R.id.btnRateYes).performClick();

        // Finishing the row removes it and marks the app rated, so it does not return.
        assertEquals(7, tutorialCount(activity));
        assertTrue(CounterManager.getInstance().isAppRated());
        assertEquals("rate_accept", lastAnalyticsEvent());
        assertEquals(activity.getString(R.string.app_link), nextStarted().getDataString());
    }

    @Test
    public void rateRowNoLeadsToFeedbackOrLater() {
        AppHostActivity activity = startWithRateRow();
        View rate = row(activity, R.id.rvTutorials, 0);
        rate.findViewById(R.id.btnRateNo).performClick();
        // No first leads to the feedback question, and Yes there starts a chooser around a send
        // intent.
        assertEquals(activity.getString(R.string.rate_st_feedback_title), text(rate, R.id.tvText));
        rate.findViewById(R.id.btnRateYes).performClick();

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("rate_feedback", lastAnalyticsEvent());
        assertEquals(7, tutorialCount(activity));

        // No, then No: the row goes and nothing opens
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_name", Context.MODE_PRIVATE).edit()
                .putBoolean("is_app_rated", false).commit();
        controller.recreate();
        AppHostActivity recreated = controller.get();
        waitUntil(() -> tutorialCount(recreated) == 8);
        View again = row(recreated, R.id.rvTutorials, 0);
        again.findViewById(R.id.btnRateNo).performClick();
        again.findViewById(R.id.btnRateNo).performClick();
        assertEquals(7, tutorialCount(recreated));
        assertEquals("rate_cancel", lastAnalyticsEvent());
        assertTrue(CounterManager.getInstance().isAppRated());
        assertNull(nextStarted());
    }

    @Test
    public void rateRowNeedsThreeLaunchesAndTenOpens() {
        CounterManager counters = CounterManager.getInstance();
        counters.incrementLaunchCount();
        for (int i = 0; i < 10; i++) {
            counters.incrementImageOpenCount();
        }
        // One launch here plus the one from start makes two, one short of three, so only the seven
        // usual rows show.
        assertEquals(7, tutorialCount(start()));

        counters.incrementLaunchCount();
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_name", Context.MODE_PRIVATE).edit()
                .putInt("image_open_count", 9).commit();
        // There are now three launches but only nine opens, still one short, so the row stays
        // away.
        controller.recreate();
        assertEquals(7, tutorialCount(controller.get()));
    }

    @Test
    public void moreAppsRowSpansTheGridAndOpensTheStore() {
        AppHostActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rvTutorials);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // The header at position 0 spans both grid columns, and each tutorial takes one.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));

        row(activity, R.id.rvTutorials, 0).performClick();

        assertEquals("click_more_apps", lastAnalyticsEvent());
        assertEquals(activity.getString(R.string.store_link), nextStarted().getDataString());
    }

    @Test
    public void changeLanguageAppliesTheChosenLocale() {
        Locale before = Locale.getDefault();
        try {
            AppHostActivity activity = start();
            ((Toolbar) activity.findViewById(R.id.tb)).getMenu().performIdentifierAction(R.id.miChangeLocale, 0);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("en", dialog.getListView().getAdapter().getItem(0).toString());
            assertEquals("ru", dialog.getListView().getAdapter().getItem(1).toString());

            // Choosing item 1, ru, makes the list show Russian titles once it has reloaded.
            dialog.getListView().performItemClick(null, 1, 1);
            settle();

            AppHostActivity recreated = controller.get();
            waitUntil(() -> tutorialCount(recreated) == 7);
            assertEquals("Кошка", text(row(recreated, R.id.rvTutorials, 1), R.id.tvName));
        } finally {
            // The choice can change the default locale, so it is restored for later tests.
            Locale.setDefault(before);
        }
    }

    @Test
    public void privacyPolicyOpensItsPageOrReportsWhyNot() {
        AppHostActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.tb);
        toolbar.getMenu().performIdentifierAction(R.id.miPrivacyPolicy, 0);
        assertEquals("click_privacy_policy", lastAnalyticsEvent());
        assertEquals("https://sites.google.com/view/example-developer/privacy-policy", nextStarted().getDataString());

        // with no browser the failure goes to the crash reports
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, the start throws because nothing resolves the intent, and the
        // menu handler reports it instead of crashing.
        toolbar.getMenu().performIdentifierAction(R.id.miPrivacyPolicy, 0);
        // The first crash report is the exception's text, which begins with
        // ActivityNotFoundException.
        assertTrue(logs("Crashlytics").get(0).startsWith("android.content.ActivityNotFoundException"));
    }

    @Test
    public void tutorialClickCountsTheOpenAndShowsItsSteps() {
        AppHostActivity activity = start();
        View dog = row(activity, R.id.rvTutorials, 2);
        dog.performClick();
        // a second click lands after the content screen stopped being current: not followed
        dog.performClick();
        waitUntil(() -> currentScreen(activity) instanceof ImagesFragment);

        // Both clicks count an open, yet the back stack holds one entry, so only the first click
        // navigates.
        assertEquals(2, CounterManager.getInstance().getImageOpenCount());
        assertEquals(1, currentScreen(activity).getFragmentManager().getBackStackEntryCount());
        // The images argument lists the Dog set's four asset URLs, numbered from 1.
        assertArrayEquals(new String[] {"file:///android_asset/images/2/1.png", "file:///android_asset/images/2/2.png",
                        "file:///android_asset/images/2/3.png", "file:///android_asset/images/2/4.png"},
                currentScreen(activity).getArguments().getStringArray("images"));
    }
}
