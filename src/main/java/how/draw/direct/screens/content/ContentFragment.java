/*
 * Main screen, listing drawing tutorials in a grid with an optional side drawer of type filters.
 * onRestoreState builds the toolbar, drawer and both adapters each time the view is created, then
 * starts a load. Picking a type calls onTypeSelected, which replaces the running RxJava
 * subscription, and results reach TutorialAdapter through onTutorialsLoaded. The selected type
 * index is the only saved state: onSaveInstanceState writes it and onRestoreState reads it back.
 * Clicks on TutorialAdapter rows come back through the listener methods here, which navigate, open
 * links or start an email.
 */
package how.draw.direct.screens.content;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import how.draw.direct.data.CounterManager;
import how.draw.direct.data.ItemRepository;
import how.draw.direct.data.images.ImageSet;
import how.draw.direct.screens.NavUtils;
import how.draw.direct.screens.SavedStateFragment;
import how.draw.direct.utils.AnalyticsLogger;
import how.draw.direct.utils.glide.GlideRequestsProvider;

import io.reactivex.Observable;

import java.util.List;
import java.util.Locale;

import dravalio.draw.weapons.R;

public final class ContentFragment extends SavedStateFragment
        implements Toolbar.OnMenuItemClickListener, TutorialAdapter.TutorialListener, TypeAdapter.TypeSelectedListener {
    /**
     * Bundle key for the selected type index, where -1 means all tutorials.
     */
    private static final String STATE_CURRENT_TYPE = "state_current_type";
    /**
     * Shared usage counters; the launch count, the image-open count and the rated flag decide
     * whether the rate row is shown.
     */
    private CounterManager appUsage;

    private RecyclerView tutorialList;
    private TutorialAdapter tutorialAdapter;
    private TypeAdapter typeAdapter;

    /**
     * The current load, kept so that a new load or the destruction of the view can dispose it.
     */
    private io.reactivex.disposables.Disposable loadSubscription;

    private DrawerLayout drawerLayout;

    {
        appUsage = CounterManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content, container, false);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        drawerLayout = findView(R.id.dlRoot);

        // Stays -1 when nothing was saved, which loads all tutorials and highlights the all-types
        // row.
        int selectedTypeIndex = -1;
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_CURRENT_TYPE)) {
            selectedTypeIndex = savedInstanceState.getInt(STATE_CURRENT_TYPE);
        }

        Toolbar toolbar = findView(R.id.tb);
        toolbar.inflateMenu(R.menu.fragment_content_menu_tb);
        toolbar.setOnMenuItemClickListener(this);

        //configure type list
        TypedArray typeIcons = getResources().obtainTypedArray(R.array.type_icons);
        if (typeIcons.length() == 0) {
            //without types the drawer is locked closed
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_navigation);
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
            // Entries that hold no resource become -1 here.
            int[] typeIconIds = new int[typeIcons.length()];
            for (int i = 0; i < typeIcons.length(); i++) {
                typeIconIds[i] = typeIcons.getResourceId(i, -1);
            }
            int typeSelectedTintColor = getResources().getColor(R.color.primary);
            typeAdapter = new TypeAdapter(this, typeIconIds, typeSelectedTintColor, selectedTypeIndex);

            RecyclerView typeList = findView(R.id.rvTypes);
            typeList.setLayoutManager(new LinearLayoutManager(l()));
            // With no item animator, selection changes redraw in place without a change animation.
            typeList.setItemAnimator(null);
            typeList.setAdapter(typeAdapter);
        }

        // The TypedArray is recycled only after its ids have been copied out.
        typeIcons.recycle();

        // Only the first locale of the configuration is used, and its language code picks the
        // tutorial titles. The rate row appears only after at least 3 launches and 10 opened
        // images, while the app is unrated and an app link is set; the more-apps row appears only
        // when a store link exists.
        Locale locale = android.support.v4.os.ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);

        //configure tutorial list
        tutorialAdapter = new TutorialAdapter(GlideRequestsProvider.getRequests(this),
                locale.getLanguage(),
                appUsage.getLaunchCount() >= 3 && appUsage.getImageOpenCount() >= 10 && !appUsage.isAppRated()
                        && !TextUtils.isEmpty(getString(R.string.app_link)),
                !TextUtils.isEmpty(getString(R.string.store_link)), this);

        tutorialList = findView(R.id.rvTutorials);
        int tutorialListColumns = getResources().getInteger(R.integer.fragment_content_rv_tutorials_columns);
        // Rate and more-apps rows span the full width, and each tutorial takes one cell; with 3
        // columns and both rows shown, positions 0 and 1 each fill a row and tutorials start at
        // position 2.
        GridLayoutManager layoutManager = new GridLayoutManager(l(), tutorialListColumns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int rowType = tutorialAdapter.getItemViewType(position);
                return rowType == TutorialAdapter.ROW_RATE || rowType == TutorialAdapter.ROW_MORE_APPS ? tutorialListColumns
                        : 1;
            }
        });

        tutorialList.setLayoutManager(layoutManager);
        tutorialList.setAdapter(tutorialAdapter);

        // Started last, because results go straight into tutorialAdapter and tutorialList.
        loadTutorials(selectedTypeIndex);
    }

    private void onNavigationClick(View view) {
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void onDestroyView() {
        // Disposed before super, whose saveState still records the type index for the next view.
        cancelLoad();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // typeAdapter is null when there are no type icons, so nothing is saved in that case.
        if (typeAdapter != null) {
            outState.putInt(STATE_CURRENT_TYPE, typeAdapter.getSelectedIndex());
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.miChangeLocale:
                final CharSequence[] languages = "en,ru,af,am,ar,az,be,bg,bn,ca,cs,da,de,el,es,et,eu,fa,fi,fil,fr,gl,hi,hr,hu,hy,in,is,it,iw,ja,ka,kk,km,kn,ko,lo,lt,lv,mk,ml,mn,mr,ms,my,ne,nl,no,pa,pl,pt,ro,si,sk,sl,sr,sv,sw,ta,te,th,tr,uk,vi,zh,zu".split(",");

                new android.support.v7.app.AlertDialog.Builder(l())
                        .setItems(languages, (dialog, which) -> {
                            // The default locale, the resource configuration and the layout
                            // direction all switch to the chosen language, then the activity is
                            // recreated so the screens reload their strings.
                            Locale localeToSwitch = new Locale(languages[which].toString());
                            Locale.setDefault(localeToSwitch);
                            Resources res = l().getResources();
                            Configuration config = new Configuration(res.getConfiguration());
                            config.locale = localeToSwitch;
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                // set layout direction
                                config.setLayoutDirection(localeToSwitch);
                            }
                            res.updateConfiguration(config, res.getDisplayMetrics());
                            getHostActivity().recreate();
                        })
                        .create()
                        .show();

                return true;
            case R.id.miPrivacyPolicy:
                AnalyticsLogger.getInstance().logPrivacyPolicyClick();
                NavUtils.openUrl(l(), "https://sites.google.com/view/example-developer/privacy-policy");
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onTypeSelected(int type) {
        loadTutorials(type);
    }

    @Override
    public void onTutorialClick(ImageSet data) {
        // Counted before navigating; the count feeds the rate-row check the next time the list is
        // built.
        appUsage.incrementImageOpenCount();

        Bundle args = new Bundle();
        // The image screen gets only the ordered step URLs, under the images key.
        args.putStringArray("images", data.getImageUrls());
        NavUtils.navigateIfCurrent(this, R.id.contentFragment,
                R.id.action_contentFragment_to_imagesFragment,
                args);
    }

    @Override
    public void openAppLink() {
        l().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(l().getString(R.string.app_link))));
    }

    @Override
    public void sendFeedback() {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/email");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@app-developer.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback (" + l().getPackageName() + ")");
        startActivity(Intent.createChooser(emailIntent, "Feedback"));
    }

    @Override
    public void onRateLater() {
        //everything is already done
    }

    @Override
    public void openStore() {
        AnalyticsLogger.getInstance().logMoreAppsClick();

        NavUtils.openUrl(l(), getResources().getString(R.string.store_link));
    }

    private void cancelLoad() {
        // Does nothing when no load has started or the last one has already ended.
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }
    }

    private void loadTutorials(int type) {
        // Disposing the previous load first keeps a slower earlier result from replacing the new
        // list.
        cancelLoad();

        // A negative type is the all-types row; any other value requests only that type's
        // tutorials.
        Observable<List<ImageSet>> itemSource = type < 0
                ? ItemRepository.getInstance().loadItems()
                : ItemRepository.getInstance().itemsOfType(type);

        // Errors are only printed, and the current list stays on screen.
        loadSubscription = itemSource.subscribe(this::onTutorialsLoaded, Throwable::printStackTrace);
    }

    private void onTutorialsLoaded(List<ImageSet> items) throws Exception {
        tutorialAdapter.setTutorials(items);
        // Each new result, for example after a type change, scrolls back to the first row.
        tutorialList.scrollToPosition(0);
    }
}
