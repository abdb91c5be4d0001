/*
 * Shows a sequence of images one at a time in a zoomable PhotoView. The image URLs come as a
 * string array in the fragment arguments, and the screen adds step text, previous/next buttons, a
 * horizontal-flip toggle and controls that hide on a tap. onRestoreState binds the views and
 * restores position, flip and hidden state from the bundle that onSaveInstanceState fills. It then
 * sets each control's visibility from that state and starts the first load. Each change of
 * position or flip reruns loadImage, whose Glide target drives the spinner and error icon through
 * updateLoadState. The screen stays on from onStart to onStop.
 */
package how.draw.direct.screens.images;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.Transformation;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.Objects;

import how.draw.direct.data.CounterManager;
import how.draw.direct.screens.NavUtils;
import how.draw.direct.screens.SavedStateFragment;
import how.draw.direct.screens.ViewUtils;
import how.draw.direct.utils.cache.GlideLoggingListener;
import how.draw.direct.utils.glide.FlipHorizontalTransformation;
import how.draw.direct.utils.glide.GlideRequestBuilder;
import how.draw.direct.utils.glide.GlideRequestsProvider;
import dravalio.draw.weapons.R;

/**
 * Handles every click itself in onClick, dispatching on the clicked view's id.
 */
public class ImagesFragment extends SavedStateFragment implements View.OnClickListener  {

    //const val
    private static final String IMG_ASSETS_FOLDER = "images";
    /**
     * Bundle keys for the three state fields written in onSaveInstanceState and read back in
     * onRestoreState.
     */
    private static final String KEY_IMAGE_REVERTED = "is_image_reverted";
    private static final String KEY_HIDE_VIEWS = "is_hide_views";
    private static final String KEY_CURRENT_POSITION = "current_position";

    // data
    private boolean hideViews = false;
    /**
     * When true, loadImage adds FlipHorizontalTransformation ahead of FitCenter.
     */
    private boolean imageReverted = false;
    /**
     * Zero-based index into imageUrls, shown to the user as currentPosition + 1; the bounds checks
     * in onClick keep it between 0 and imageUrls.length - 1.
     */
    private int currentPosition = 0;
    /**
     * Read from the arguments under the key held in IMG_ASSETS_FOLDER, so the caller must store
     * the array under that same key.
     */
    private String[] imageUrls;
    //ui
    private SpinKitView loadingView;
    private ImageView errorView;
    private PhotoView photoView;
    private ImageView backButton;
    private ImageView revertButton;
    private TextView stepsText;
    private ImageView prevButton;
    private ImageView nextButton;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only these three fields are saved; the views and the URL array are rebuilt from the
        // layout and the arguments in onRestoreState.
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IMAGE_REVERTED, imageReverted);
        outState.putBoolean(KEY_HIDE_VIEWS, hideViews);
        outState.putInt(KEY_CURRENT_POSITION, currentPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_images, container, false);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        // Every view field is assigned here, and onClick and loadImage dereference them, so this
        // method must run before either.
        photoView = (PhotoView) findView(R.id.imageView);
        loadingView = (SpinKitView) findView(R.id.loadingView);
        backButton = (ImageView) findView(R.id.btnBack);
        revertButton = (ImageView) findView(R.id.btnRevert);
        // INVISIBLE keeps the button's layout space; the same adSettings check is repeated in
        // every later visibility update for this button.
        if (!getHostActivity().adSettings.imageReverting) {
            ViewUtils.setVisibility(revertButton, View.INVISIBLE);
        }
        stepsText = (TextView) findView(R.id.txtSteps);
        prevButton = (ImageView) findView(R.id.btnPrevImage);
        nextButton = (ImageView) findView(R.id.btnNextImage);
        errorView = (ImageView) findView(R.id.imgError);
        //listeners
        photoView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        revertButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // With no bundle, the screen opens at the first image, unflipped, with its controls shown.
        imageReverted = savedInstanceState != null && savedInstanceState.getBoolean(KEY_IMAGE_REVERTED);
        hideViews = savedInstanceState != null && savedInstanceState.getBoolean(KEY_HIDE_VIEWS);
        currentPosition = savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_CURRENT_POSITION);

        // Throws NullPointerException if the fragment was created without arguments.
        imageUrls = Objects.requireNonNull(getArguments()).getStringArray(IMG_ASSETS_FOLDER);

        ViewUtils.setVisible(loadingView, false, false);
        ViewUtils.setVisible(errorView, false, false);
        // For example, with position 2 saved and 5 URLs, the text shows step 3 of 5.
        ViewUtils.setStepText(stepsText, currentPosition + 1, imageUrls.length);
        ViewUtils.setVisible(backButton, !hideViews, false);
        ViewUtils.setVisible(revertButton, !hideViews && getHostActivity().adSettings.imageReverting, false);
        ViewUtils.setVisible(stepsText, !hideViews, false);
        // Previous is hidden on the first image and next on the last, so with a single URL both
        // stay hidden.
        ViewUtils.setVisible(prevButton, !hideViews && currentPosition != 0, false);
        ViewUtils.setVisible(nextButton, !hideViews && currentPosition != imageUrls.length - 1, false);

        loadImage();

        // The dialog comes back on each restore until the user confirms it, because only
        // onVisibilityDialogConfirmed sets this flag.
        if (!CounterManager.getInstance().isVisibilityUi()) {
            showVisibilityDialog();
        }
        // Counted only on a fresh open, so recreating the screen with saved state does not add to
        // the interstitial count.
        if (savedInstanceState == null) {
            trackImageView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with releaseScreenOn in onStop, so the screen stays awake only while this
        // fragment is started.
        getHostActivity().keepScreenOn();
    }

    @Override
    public void onStop() {
        super.onStop();
        getHostActivity().releaseScreenOn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                NavUtils.navigateUp(this);
                break;
            case R.id.btnRevert:
                // Flipping reruns the whole request rather than mirroring the current drawable.
                imageReverted = !imageReverted;
                loadImage();
                break;
            case R.id.imageView:
                // A tap on the image toggles all the controls at once; each control's visibility
                // is recomputed from the full rule, so the result matches onRestoreState's.
                hideViews = !hideViews;
                ViewUtils.setVisible(backButton, !hideViews, true);
                ViewUtils.setVisible(revertButton, !hideViews && getHostActivity().adSettings.imageReverting, true);
                ViewUtils.setVisible(stepsText, !hideViews, true);
                ViewUtils.setVisible(prevButton, !hideViews && currentPosition != 0, true);
                ViewUtils.setVisible(nextButton, !hideViews && currentPosition != imageUrls.length - 1, true);
                break;
            case R.id.btnPrevImage:
                // Guards the lower bound even though the button is hidden at position 0.
                if (currentPosition > 0) {
                    currentPosition--;
                    ViewUtils.setStepText(stepsText, currentPosition + 1, imageUrls.length);
                    loadImage();
                    if (!hideViews) {
                        // Only edge crossings change button visibility. Going from 1 to 0 hides
                        // previous, and leaving the last image shows next again: with 5 images,
                        // stepping from 4 to 3 matches length - 2. While the controls are hidden
                        // nothing is changed here, and the next tap on the image recomputes both
                        // buttons.
                        if (currentPosition == 0) {
                            ViewUtils.setVisible(prevButton, false, true);
                        }
                        if (currentPosition == imageUrls.length - 2) {
                            ViewUtils.setVisible(nextButton, true, true);
                        }
                    }
                }
                break;
            case R.id.btnNextImage:
                if (currentPosition < imageUrls.length - 1) {
                    currentPosition++;
                    ViewUtils.setStepText(stepsText, currentPosition + 1, imageUrls.length);
                    loadImage();
                    if (!hideViews) {
                        // Reaching 1 shows previous and reaching the last index hides next; with
                        // two images, stepping from 0 to 1 does both.
                        if (currentPosition == 1) {
                            ViewUtils.setVisible(prevButton, true, true);
                        }
                        if (currentPosition == imageUrls.length - 1) {
                            ViewUtils.setVisible(nextButton, false, true);
                        }
                    }
                }
                break;
        }
    }


    private void loadImage() {
        // Builds a request for the current URL. When flipped, the bitmap is mirrored first and
        // then fitted with FitCenter; otherwise only FitCenter runs. Results cross-fade in,
        // failures are reported through GlideLoggingListener, and a custom ImageViewTarget is used
        // so that load progress updates the spinner and error icon.
        GlideRequestBuilder<Drawable> builder = GlideRequestsProvider.getRequests(this).load(imageUrls[currentPosition]);
        (imageReverted ? builder.withTransformations(new Transformation[]{new FlipHorizontalTransformation(), new FitCenter()}) : builder.withTransformation(new FitCenter()))
                .withTransition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .withListener(new GlideLoggingListener<>(getClass()))
                .into(new com.bumptech.glide.request.target.ImageViewTarget(photoView) {
                    @Override
                    protected void setResource(Object resource) {
                        // ImageViewTarget calls this to place the final drawable in the view.
                        showDrawable((Drawable) resource);
                    }

                    @Override
                    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                        // Forwards to onDrawableReady so that the base class still runs the
                        // transition before the load state is marked done.
                        onDrawableReady((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The base call shows the error drawable Glide passes in before the error
                        // icon is shown.
                        super.onLoadFailed(errorDrawable);
                        updateLoadState(2);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // Clearing the view keeps the previous step's image from showing while the
                        // new one loads.
                        super.onLoadStarted(placeholder);
                        ((ImageView) getView()).setImageDrawable(null);
                        updateLoadState(0);
                    }

                    public void onDrawableReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        // The base class applies the cross-fade transition or falls back to
                        // setResource.
                        super.onResourceReady(resource, transition);
                        updateLoadState(1);
                    }

                    protected void showDrawable(Drawable resource) {
                        ((ImageView) getView()).setImageDrawable(resource);
                    }
                });
    }

    // 0 = loading, 1 = loaded, 2 = failed
    private void updateLoadState(int state) {
        // The spinner shows only while loading (0) and the error icon only on failure (2); loaded
        // (1) hides both.
        ViewUtils.setVisible(loadingView, state == 0, true);
        ViewUtils.setVisible(errorView, state == 2, true);
    }

    private void trackImageView() {
        // Counts each fresh open of this screen through the shared CounterManager instance.
        CounterManager counterManager = CounterManager.getInstance();
        counterManager.incrementInterstitialCount();

        // An interstitial is shown from the second opened image screen on.
        if (counterManager.getInterstitialCount() >= 2) {
            getHostActivity().showInterstitial();
        }
    }

    private void showVisibilityDialog() {
        // The dialog has only an OK button, and confirming it is the only path shown here that
        // stops it from reappearing.
        new android.support.v7.app.AlertDialog.Builder(l())
                .setTitle(R.string.d_visibility_title)
                .setMessage(R.string.d_visibility_message)
                .setIcon(R.drawable.ic_visibility_off_24dp)
                .setPositiveButton(android.R.string.ok, (di, i) -> onVisibilityDialogConfirmed(di, i))
                .create().show();
    }

    private static void onVisibilityDialogConfirmed(DialogInterface di, int i) {
        // Both parameters are ignored; setting the flag makes the check in onRestoreState skip the
        // dialog from then on.
        CounterManager.getInstance().setVisibilityUi(true);

    }
}
