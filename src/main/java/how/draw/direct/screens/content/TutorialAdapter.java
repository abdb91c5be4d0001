/*
 * Feeds the tutorial grid: up to two full-width rows, a rate prompt and a more-apps link, then one
 * cell per ImageSet. The two show flags split the positions: getItemViewType picks each row's kind
 * and toTutorialIndex maps the remaining positions back into the tutorial list. Thumbnails load
 * through Glide into a custom target that toggles the progress and error views. The rate row steps
 * through three states held in rateState, one value for the whole adapter, and hands the final
 * choice to TutorialListener.
 */
package how.draw.direct.screens.content;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;

import how.draw.direct.data.CounterManager;
import how.draw.direct.data.images.ImageSet;
import how.draw.direct.screens.ViewUtils;
import how.draw.direct.utils.AnalyticsLogger;
import how.draw.direct.utils.cache.GlideLoggingListener;
import how.draw.direct.utils.glide.GlideRequests;

import java.util.ArrayList;
import java.util.List;

import dravalio.draw.weapons.R;

class TutorialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * ContentFragment's span lookup also compares against these view type ids.
     */
    static final int ROW_RATE = 1;
    static final int ROW_MORE_APPS = 2;
    static final int ROW_TUTORIAL = 3;
    private final GlideRequests imageLoader;
    private final String language;
    private final List<ImageSet> tutorials = new ArrayList<>();
    private TutorialListener listener;
    /**
     * Rate prompt step: 0 shows the ready texts, 1 the rate-app texts and 2 the feedback texts;
     * RateHolder.onClick moves it.
     */
    private int rateState = 0;
    /**
     * One logging listener shared by all thumbnail requests.
     */
    private GlideLoggingListener<Drawable> loggingListener = new GlideLoggingListener<>(getClass());
    /**
     * After construction, only hideRateHeader changes these flags, by clearing showRateHeader.
     */
    private boolean showRateHeader;
    private boolean showMoreApps;

    TutorialAdapter(GlideRequests imageLoader, String language, boolean showRateHeader, boolean showMoreApps,
                    TutorialListener listener) {
        this.imageLoader = imageLoader;
        this.language = language;
        this.showRateHeader = showRateHeader;
        this.showMoreApps = showMoreApps;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any other type throws, since getItemViewType returns only the three ROW constants.
        switch (viewType) {
            case ROW_RATE:
                return new RateHolder(inflater.inflate(R.layout.fragment_content_row_tutorial_header, parent,
                        false), listener);
            case ROW_MORE_APPS:
                return new MoreAppsHolder(inflater.inflate(R.layout.fragment_content_row_tutorial_more_apps, parent,
                        false), listener);
            case ROW_TUTORIAL:
                return new TutorialHolder(inflater.inflate(R.layout.fragment_content_row_tutorial, parent, false),
                        listener);
        }

        throw new RuntimeException("There is no holder that matches the view type: " + viewType);
    }

    @Override
    public int getItemCount() {
        // For example, 20 tutorials with both rows shown give 22 positions, and with neither shown
        // give 20.
        return tutorials.size() + (showRateHeader ? 1 : 0) + (showMoreApps ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The rate row, when shown, sits at 0 with the more-apps row right after it; if only the
        // more-apps row is shown it takes 0. With rate hidden and more apps shown, 0 is
        // ROW_MORE_APPS and 1 is the first tutorial.
        switch (position) {
            case 0:
                if (showRateHeader) {
                    return ROW_RATE;
                } else if (!showMoreApps) {
                    return ROW_TUTORIAL;
                }

                return ROW_MORE_APPS;
            case 1:
                if (showRateHeader && showMoreApps) {
                    return ROW_MORE_APPS;
                } else {
                    return ROW_TUTORIAL;
                }
            default:
                return ROW_TUTORIAL;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The rate texts come from the adapter's rateState, so a row that is bound again shows the
        // current step.
        if (holder instanceof RateHolder) {
            RateHolder rateHolder = (RateHolder) holder;
            bindRateTexts(rateHolder.text, rateHolder.rateYes, rateHolder.rateNo);
        }

        if (holder instanceof TutorialHolder) {
            final TutorialHolder tutorialHolder = (TutorialHolder) holder;
            final ImageSet imageSet = tutorials.get(toTutorialIndex(position));

            String title = imageSet.getTitle(language);
            // The title is null or empty when neither the device language nor en has one, and the
            // name view is hidden then.
            if (TextUtils.isEmpty(title)) {
                ViewUtils.setVisibility(tutorialHolder.nameView, View.GONE);
            } else {
                ViewUtils.setVisibility(tutorialHolder.nameView, View.VISIBLE);
                tutorialHolder.nameView.setText(title);
            }

            // Ratings of 0 and -1 leave the label empty.
            tutorialHolder.infoView.setText(imageSet.getRating() != -1 && imageSet.getRating() != 0
                    ? String.valueOf(imageSet.getRating())
                    : "");
            // Each bind starts a new request for the reused thumbnail view; the target clears the
            // view when loading starts, so an earlier image does not stay visible.
            imageLoader.load(imageSet.getThumbnailUrl())
                    .withTransition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .presetOptions()
                    .withListener(loggingListener)
                    .into(new com.bumptech.glide.request.target.ImageViewTarget<Drawable>(tutorialHolder.thumbnail) {
                        @Override
                        protected void setResource(Drawable resource) {
                            getView().setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);

                            // On failure the error icon shows and the spinner hides.
                            ViewUtils.setVisibility(tutorialHolder.errorIcon, View.VISIBLE);
                            ViewUtils.setVisibility(tutorialHolder.progress, View.INVISIBLE);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);

                            // The old image is cleared and the spinner shown until the new
                            // thumbnail arrives.
                            getView().setImageDrawable(null);
                            ViewUtils.setVisibility(tutorialHolder.errorIcon, View.INVISIBLE);
                            ViewUtils.setVisibility(tutorialHolder.progress, View.VISIBLE);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);

                            // Both overlays hide once the image is set.
                            ViewUtils.setVisibility(tutorialHolder.errorIcon, View.INVISIBLE);
                            ViewUtils.setVisibility(tutorialHolder.progress, View.INVISIBLE);
                        }
                    });
        }
    }

    void setTutorials(List<ImageSet> tutorials) {
        // The items are copied into the adapter's own list, and every row is redrawn.
        this.tutorials.clear();
        this.tutorials.addAll(tutorials);
        notifyDataSetChanged();
    }

    private int toTutorialIndex(int pos) {
        // Subtracts the header rows that are shown: position 2 with both rows shown is tutorial 0,
        // and with only one row shown it is tutorial 1.
        return pos - (showRateHeader ? 1 : 0) - (showMoreApps ? 1 : 0);
    }

    private void hideRateHeader() {
        // Acts only once; removing position 0 shifts every later row up by one, and
        // toTutorialIndex follows because the flag is already cleared.
        if (showRateHeader) {
            showRateHeader = false;
            notifyItemRemoved(0);
        }
    }

    private void bindRateTexts(TextView text, TextView rateYes, TextView rateNo) {
        switch (rateState) {
            case 1:
                text.setText(R.string.rate_st_rate_app_title);
                rateYes.setText(R.string.rate_st_rate_feedback_btn_pos);
                rateNo.setText(R.string.rate_st_rate_feedback_btn_neg);
                break;
            case 2:
                text.setText(R.string.rate_st_feedback_title);
                rateYes.setText(R.string.rate_st_rate_feedback_btn_pos);
                rateNo.setText(R.string.rate_st_rate_feedback_btn_neg);
                break;
            default:
                text.setText(R.string.rate_st_ready_title);
                rateYes.setText(R.string.rate_st_ready_btn_pos);
                rateNo.setText(R.string.rate_st_ready_btn_neg);
                break;
        }
    }

    /**
     * Row actions, implemented by ContentFragment.
     */
    interface TutorialListener {
        void onTutorialClick(ImageSet data);

        void openAppLink();

        void sendFeedback();

        void onRateLater();

        void openStore();
    }

    /**
     * Tutorial cell; a click maps its adapter position back to the ImageSet.
     */
    private class TutorialHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView thumbnail;
        private final SpinKitView progress;
        private final ImageView errorIcon;
        private final TextView nameView;
        private final TextView infoView;

        private final TutorialListener listener;

        TutorialHolder(View itemView, TutorialListener listener) {
            super(itemView);

            this.listener = listener;

            itemView.setOnClickListener(this);

            thumbnail = itemView.findViewById(R.id.ivContent);
            progress = itemView.findViewById(R.id.pbLoading);
            errorIcon = itemView.findViewById(R.id.ivError);
            nameView = itemView.findViewById(R.id.tvName);
            infoView = itemView.findViewById(R.id.tvInfo);
        }

        @Override
        public void onClick(View v) {
            // Reads the position at click time, so the mapping stays right after the rate row is
            // removed.
            listener.onTutorialClick(tutorials.get(toTutorialIndex(getAdapterPosition())));
        }
    }

    private class MoreAppsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TutorialListener listener;

        MoreAppsHolder(View itemView, TutorialListener listener) {
            super(itemView);

            this.listener = listener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.openStore();
        }
    }

    /**
     * Two-button prompt whose clicks move rateState.
     */
    private class RateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView text;
        private final TextView rateNo;
        private final TextView rateYes;
        private final TutorialListener listener;

        RateHolder(View itemView, TutorialListener listener) {
            super(itemView);

            this.listener = listener;

            text = itemView.findViewById(R.id.tvText);

            rateNo = itemView.findViewById(R.id.btnRateNo);
            rateNo.setOnClickListener(this);

            rateYes = itemView.findViewById(R.id.btnRateYes);
            rateYes.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // On step 0, Yes moves to step 1 and No to step 2, and both only change the texts. On
            // step 1 Yes opens the app link, on step 2 Yes sends feedback, and No on either step
            // calls onRateLater. Each of these three endings resets rateState to 0, hides the row,
            // logs the choice and marks the app rated, so ContentFragment will not show the prompt
            // again.
            switch (view.getId()) {
                case R.id.btnRateYes:
                    switch (rateState) {
                        case 0:
                            rateState = 1;
                            bindRateTexts(text, rateYes, rateNo);
                            break;
                        case 1:
                            rateState = 0;
                            hideRateHeader();
                            AnalyticsLogger.getInstance().logRateAccept();
                            CounterManager.getInstance().markAppRated();
                            listener.openAppLink();
                            break;
                        case 2:
                            rateState = 0;
                            hideRateHeader();
                            AnalyticsLogger.getInstance().logRateFeedback();
                            CounterManager.getInstance().markAppRated();
                            listener.sendFeedback();
                            break;
                    }
                    break;
                case R.id.btnRateNo:
                    switch (rateState) {
                        case 0:
                            rateState = 2;
                            bindRateTexts(text, rateYes, rateNo);
                            break;
                        case 1:
                        case 2:
                            rateState = 0;
                            hideRateHeader();
                            AnalyticsLogger.getInstance().logRateCancel();
                            CounterManager.getInstance().markAppRated();
                            listener.onRateLater();
                            break;
                    }
                    break;
            }
        }
    }
}
