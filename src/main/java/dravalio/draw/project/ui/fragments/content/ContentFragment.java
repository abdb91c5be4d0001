/*
 * Main list screen: it shows tutorials in a grid and, when categories exist, a category list in a
 * side drawer. Each category load starts a repository query whose subscription is kept in one
 * field and disposed before the next load and in G0, so only the latest query feeds the adapter.
 * Locked tutorials open through a rewarded ad that unlocks them, and new ones may offer a rewarded
 * dialog. Every open ends by navigating to the detail screen with the tutorial under
 * state_key_images. Toolbar items log analytics and open sharing, billing, links or a language
 * picker.
 */
package dravalio.draw.project.ui.fragments.content;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.rewarded.RewardItem;

import query.TutorialQuery;

import helpers.AnalyticsLogger;

import subscription.Subscription;

import java.util.List;
import java.util.Locale;

import data.AppPrefs;
import data.TutorialRepository;

import model.AdApp;
import model.Category;
import model.Tutorial;

import utils.Navigator;

import base.BaseFragment;

import dravalio.draw.weapons.R;

public final class ContentFragment extends BaseFragment
        implements Toolbar.OnMenuItemClickListener
        , CategoryAdapter.Listener
        , TutorialAdapter.Listener {

    /**
     * Built in onViewCreated from state restored out of the app's state store; G0 saves it back
     * under the same key.
     */
    private CategoryAdapter categoryAdapter;
    /**
     * Created at the end of onViewCreated; G0 dismisses it and sets it to null.
     */
    private NewTutorialDialog newTutorialDialog;
    private TutorialAdapter tutorialsAdapter;
    private RecyclerView tutorialsView;
    /**
     * Subscription of the running tutorial query; null until the first load.
     */
    private Subscription loadSubscription;

    /**
     * Disposes only when a subscription exists and is still live, so calling it before any load or
     * twice in a row does nothing.
     */
    private void cancelLoading() {
        if (loadSubscription != null && !loadSubscription.isDisposed())
            loadSubscription.dispose();
    }

    /**
     * Replaces the adapter contents with a query result. scrollTop is true for category clicks and
     * false for the first load in onViewCreated.
     */
    private void setTutorials(boolean scrollTop, List<Tutorial> list) throws Throwable {
        tutorialsAdapter.setItems(list);
        if (scrollTop) tutorialsView.g1(0);
    }

    /**
     * Handles a pick in the language dialog, where which indexes the same array the dialog lists
     * (which 1 picks "ru"). It sets the default locale, copies the current resource configuration
     * with that locale and applies it. It then recreates the host activity so views are rebuilt
     * with the new language.
     */
    private void changeLocale(String[] locales, DialogInterface dialogInterface, int which) {
        Locale locale = new Locale(locales[which]);
        Locale.setDefault(locale);

        Configuration config = new Configuration(U().getConfiguration());
        config.locale = locale;
        U().updateConfiguration(config, U().getDisplayMetrics());
        getHostActivity().recreate();
    }

    /**
     * Reward callback for locked tutorials. It also stores the unlock in AppPrefs and flags the
     * in-memory Tutorial, so later clicks take the unlocked branch of onTutorialClick.
     */
    private void openTutorialAfterReward(Tutorial tutorial, RewardItem item) {
        AnalyticsLogger.logTutorialOpen(getApp().getAnalytics(), tutorial.getId());

        AppPrefs.getInstance().setInterstitialCounter(-1);
        AppPrefs.getInstance().unlockTutorial(tutorial.getId());
        tutorial.setUnlocked(true);

        final Bundle bundle = new Bundle();
        bundle.putParcelable("state_key_images", tutorial);
        Navigator.navigate(this,
                R.id.contentFragment,
                R.id.action_contentFragment_to_detailFragment,
                bundle);
    }

    private static void closeDrawer(DrawerLayout drawerLayout, View view) {
        drawerLayout.G(GravityCompat.START);
    }

    /**
     * Reward callback from the new-tutorial dialog: the same steps as openTutorialAfterReward, but
     * without unlocking anything.
     */
    private void openTutorial(Tutorial tutorial, RewardItem item) {
        AnalyticsLogger.logTutorialOpen(getApp().getAnalytics(), tutorial.getId());

        // The reset to -1 means DetailFragment, which wants 2 or more, shows an interstitial only
        // after three later increments from onTutorialClick: -1 to 0, 0 to 1, then 1 to 2.
        AppPrefs.getInstance().setInterstitialCounter(-1);

        final Bundle bundle = new Bundle();
        bundle.putParcelable("state_key_images", tutorial);
        Navigator.navigate(this,
                R.id.contentFragment,
                R.id.action_contentFragment_to_detailFragment,
                bundle);
    }

    /**
     * openTutorial runs only if the rewarded ad calls back with a reward.
     */
    private void showRewardedTutorial(Tutorial tutorial) {
        getApp().ads.showRewarded(item -> openTutorial(tutorial, item));
    }

    /**
     * A negative categoryId loads every tutorial; any other value loads that category. The
     * previous query is disposed first, so its results stop reaching setTutorials before the new
     * query is subscribed.
     */
    private void loadCategory(final int categoryId, final boolean clearTop) {
        cancelLoading();
        final TutorialQuery query = categoryId < 0 ? TutorialRepository.getInstance().getAll()
                : TutorialRepository.getInstance().getByCategory(categoryId);
        loadSubscription = query.subscribe(
                tutorials -> setTutorials(clearTop, tutorials)
                , Throwable::printStackTrace
        );
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content, container, false);
    }

    /**
     * The dialog is dismissed and dropped, and loading is cancelled so no result reaches the
     * adapter afterwards. The category adapter state is saved only when c() is above zero.
     */
    @Override
    public void G0() {
        super.G0();
        newTutorialDialog.dismiss();
        newTutorialDialog = null;
        cancelLoading();
        if (categoryAdapter != null && categoryAdapter.c() > 0) {
            getApp().getStateStore().save(this, "state_category_adapter", categoryAdapter.saveState());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Whatever G0 stored under state_category_adapter goes to the new adapter, and
        // getSelectedCategoryId is read from it for the load further down.
        categoryAdapter = new CategoryAdapter(C1(), getApp()
                .getStateStore()
                .restore(this, "state_category_adapter")
                , this);

        //noinspection ConstantConditions
        final DrawerLayout drawerLayout = findView(R.id.drawerLayout);

        // With no categories, the drawer is locked closed and the toolbar gets no navigation icon.
        final boolean hasCategories = categoryAdapter.c() > 0;
        if (!hasCategories) drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //noinspection ConstantConditions
        final Toolbar toolbar = findView(R.id.toolbar);
        toolbar.x(R.menu.content_toolbar);
        toolbar.setOnMenuItemClickListener(this);

        if (hasCategories) {
            toolbar.setNavigationIcon(R.drawable.ic_categories_24dp);
            toolbar.setNavigationOnClickListener(view1 -> closeDrawer(drawerLayout, view1));
        }

        //noinspection ConstantConditions
        final RecyclerView categoriesView = findView(R.id.categoriesView);
        categoriesView.setLayoutManager(new LinearLayoutManager(C1()));
        categoriesView.setItemAnimator(null);
        categoriesView.setAdapter(categoryAdapter);

        // Rating entries are supported only when the store_link string resource is non-empty.
        final boolean supportsRate = !TextUtils.isEmpty(a0(R.string.store_link));

        // New-tutorial offers need at least 2 launches, at least 10 opens and no rating yet; for
        // example, 3 launches and 9 opens keeps them off.
        final boolean allowNewTutorial =
                AppPrefs.getInstance().getLaunchCount() >= 2 &&
                        AppPrefs.getInstance().getOpenCount() >= 10 &&
                        !AppPrefs.getInstance().isRated();

        tutorialsAdapter = new TutorialAdapter(
                this
                , allowNewTutorial
                , supportsRate
                , true
                , this);

        final int numColumns = U().getInteger(R.integer.tutorials_columns);
        tutorialsView = findView(R.id.tutorialsView);
        final GridLayoutManager layoutManager = new GridLayoutManager(C1(), numColumns);
        // View types 0, 1 and 3 take a whole row, and every other type takes one cell; with 2
        // columns, a type 2 item fills half a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType  = tutorialsAdapter.e(position);
                return (viewType == 0
                    || viewType == 1
                    || viewType == 3)
                            ? numColumns : 1;
            }
        });

        tutorialsView.setLayoutManager(layoutManager);
        tutorialsView.setAdapter(tutorialsAdapter);

        // The first load passes false, so the grid is not scrolled to the top.
        loadCategory(categoryAdapter.getSelectedCategoryId(), false);

        // Confirming the dialog shows a rewarded ad, and the tutorial opens only from its reward
        // callback.
        newTutorialDialog = new NewTutorialDialog(
                C1(),
                R.string.dialog_open_new_title,
                R.string.dialog_open_new_message,
                tutorial -> showRewardedTutorial(tutorial)
        );
    }

    @Override
    public void onCategoryClick(Category category) {
        // A category click reloads the grid and scrolls it back to the first item.
        loadCategory(category.getId(), true);
    }

    @Override
    public void onRateApp() {
        // Also reached from the rate menu item; it opens the app_link resource, not store_link.
        AnalyticsLogger.logRateApp(getApp().getAnalytics());
        Navigator.openUrl(C1(), a0(R.string.app_link));
    }

    @Override
    public void onOpenStore(AdApp adApp) {
        AnalyticsLogger.logAdAppClick(getApp().getAnalytics(), adApp.getPackageName());
        // The package name is inserted into a store page URL. Locale.US keeps the formatting
        // independent of the default locale, which changeLocale can alter.
        Navigator.openUrl(C1(), String.format(Locale.US,
                "https://play.google.com/store/apps/details?id=%s",
                adApp.getPackageName()));
    }

    /**
     * Locked tutorials open only after a rewarded ad. Unlocked ones log the open and count toward
     * the interstitial counter. A new one shows the confirm dialog when a rewarded ad is ready.
     * Otherwise, like every non-new one, it navigates straight to detail with the tutorial under
     * state_key_images, the key DetailFragment reads.
     */
    @Override
    public void onTutorialClick(Tutorial tutorial) {
        if (!tutorial.isUnlocked()) {
            getApp().ads.showRewarded(item -> openTutorialAfterReward(tutorial, item));
        } else {
            AnalyticsLogger.logTutorialOpen(getApp().getAnalytics(), tutorial.getId());
            AppPrefs.getInstance().incrementInterstitialCounter();

            if (tutorial.isNew())
                if (getApp().ads.isRewardedReady())
                    newTutorialDialog.show(tutorial);
                else {
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("state_key_images", tutorial);
                    Navigator.navigate(this,
                            R.id.contentFragment,
                            R.id.action_contentFragment_to_detailFragment,
                            bundle);
                }
            else {
                final Bundle bundle = new Bundle();
                bundle.putParcelable("state_key_images", tutorial);
                Navigator.navigate(this,
                        R.id.contentFragment,
                        R.id.action_contentFragment_to_detailFragment,
                        bundle);
            }
        }
    }

    @Override
    public void onFeedback() {
        AnalyticsLogger.logFeedback(getApp().getAnalytics());
        Navigator.sendFeedback(C1());
    }

    @Override
    public void onLogScreen() {
        AnalyticsLogger.logScreen(getApp().getAnalytics());
    }

    /**
     * Returns true for each item it handles except premium, which starts the purchase and returns
     * false; unmatched ids also return false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.itemShare) {
            AnalyticsLogger.logShare(getApp().getAnalytics());
            Navigator.shareApp(C1());
            return true;
        }

        if (item.getItemId() == R.id.itemPremium) {
            getApp().billing.purchasePremium();
            return false;
        }

        if (item.getItemId() == R.id.itemRateApp) {
            onRateApp();
            return true;
        }

        if (item.getItemId() == R.id.itemFeedback) {
            onFeedback();
            return true;
        }

        if (item.getItemId() == R.id.itemMoreApps) {
            AnalyticsLogger.logMoreApps(getApp().getAnalytics());
            Navigator.openUrl(C1(), a0(R.string.store_link));
            return true;
        }

        if (item.getItemId() == R.id.itemPrivacyPolicy) {
            AnalyticsLogger.logPrivacyPolicy(getApp().getAnalytics());
            Navigator.openUrl(C1(), "https://policy.example/privacy-policy");
            return true;
        }

        if (item.getItemId() == R.id.itemLocale) {
            // Each code becomes a Locale in changeLocale, and the dialog lists the codes as they
            // are, in this order.
            final String[] locales = new String[]{
                    "en",
                    "ru",
                    "af",
                    "am",
                    "ar",
                    "az",
                    "be",
                    "bg",
                    "bn",
                    "ca",
                    "cs",
                    "da",
                    "de",
                    "el",
                    "es",
                    "et",
                    "eu",
                    "fa",
                    "fi",
                    "fil",
                    "fr",
                    "gl",
                    "hi",
                    "hr",
                    "hu",
                    "hy",
                    "in",
                    "is",
                    "it",
                    "iw",
                    "ja",
                    "ka",
                    "kk",
                    "km",
                    "kn",
                    "ko",
                    "lo",
                    "lt",
                    "lv",
                    "mk",
                    "ml",
                    "mn",
                    "mr",
                    "ms",
                    "my",
                    "ne",
                    "nl",
                    "no",
                    "pa",
                    "pl",
                    "pt",
                    "ro",
                    "si",
                    "sk",
                    "sl",
                    "sr",
                    "sv",
                    "sw",
                    "ta",
                    "te",
                    "th",
                    "tr",
                    "uk",
                    "vi",
                    "zh",
                    "zu"
            };

            // The dialog items are this same array, which changeLocale later indexes with the
            // picked position.
            new AlertDialog.Builder(C1())
                    .setItems(locales, (dialogInterface, which) -> {
                        changeLocale(locales, dialogInterface, which);
                    })
                    .a()
                    .show();

            return true;
        }

        return false;

    }
}
