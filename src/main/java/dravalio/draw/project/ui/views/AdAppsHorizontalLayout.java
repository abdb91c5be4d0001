/*
 * Fills a horizontal strip of ad slots from an AdAppList built for the host package name and sends
 * slot clicks to the matching store page. The constructor runs initViews once. It reads the
 * showIcon attribute and adjusts the header icon and text. It then binds each slot image and its
 * click listener by index. A click maps the slot index back to the same list entry, logs it to
 * analytics and opens that app's Play Store page.
 */
package dravalio.draw.project.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import analytics.AnalyticsLogger;
import helpers.Navigator;
import helpers.ViewAnimator;
import logging.RequestLogger;
import model.AdApp;
import dravalio.draw.project.App;
import dravalio.draw.weapons.R;

import java.util.Locale;

public class AdAppsHorizontalLayout extends ConstraintLayout {
    /**
     * Slot i shows and opens entry i of this list's app array, so images and clicks stay aligned
     * by index.
     */
    private AdAppList adApps;
    private boolean showIcon = true;

    public AdAppsHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Created before the slot loop, because both the loop and later clicks index into it.
        adApps = new AdAppList(context.getPackageName());

        View.inflate(context, R.layout.view_ad_apps_horizontal, this);


        if (attrs != null) {
            TypedArray styledAttr = context.obtainStyledAttributes(attrs, R.styleable.AdAppsHorizontalLayout);
            // Index 0 is the first attribute of the AdAppsHorizontalLayout styleable; without
            // attrs or that attribute, the icon stays shown.
            showIcon = styledAttr.getBoolean(0, true);
            styledAttr.recycle();
        }

        ImageView icon = findViewById(R.id.icon);
        TextView text = findViewById(R.id.text);

        // The values 8 and 0 equal View.GONE and View.VISIBLE; with the icon gone, the text is
        // centered and its height follows its content.
        if (!showIcon) {
            ViewAnimator.setVisibility(icon, 8);
            ViewAnimator.setVisibility(text, 0);
            text.setGravity(Gravity.CENTER);
            text.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        ImageView[] imageViews = new ImageView[11];

        // Ad slots use the ids ad1, ad2, ...; stop at the first one the layout lacks
        for (int i = 0; i < 11; i++) {
            // Ids are resolved by name at runtime, so for i = 2 the lookup name is "ad3".
            imageViews[i] = (ImageView) findViewById(getResources().getIdentifier("ad" + (i + 1), "id", context.getPackageName()));

            if (imageViews[i] == null) {
                break;
            }

            // Copied because a Java lambda can only capture effectively final locals.
            int finalI = i;
            imageViews[i].setOnClickListener(view -> onAppClicked(finalI, view));

            // Entry i's icon is requested into slot i, with a RequestLogger tagged by this class's
            // simple name.
            e7.b_2.a(this).F(adApps.getApps()[i].getIcon())
                    .Z(android.R.color.transparent)
                    .G0(f2.c_2.i())
                    .J0()
                    .B0(new RequestLogger<>(getClass().getSimpleName()))
                    .z0(imageViews[i]);
        }
    }

    private void onAppClicked(int position, View view) {
        openStorePage(adApps.getApps()[position]);
    }

    private void openStorePage(AdApp adApp) {
        String id = adApp.getPackageName();
        // The click is logged with the package name before navigation starts.
        AnalyticsLogger.logAdClick(((App) getContext().getApplicationContext()).getAnalytics(), id);
        // Locale.US keeps the formatting independent of the device locale, and the package name is
        // inserted into the id parameter as is.
        Navigator.openUrl(getContext(), String.format(Locale.US, "https://play.google.com/store/apps/details?id=%s", id));
    }
}
