/*
 * Step viewer for one tutorial passed under state_key_images. A StepManager built from the
 * tutorial and any saved bundle owns the position and step visibility. Clicks call into it, and it
 * reports back through onImageChanged and onStepsChanged, which reload the image and update the
 * counter, the buttons and the ad layout. Its state is saved in V0 and restored in onViewCreated.
 * W0 sets the host's keep-screen-on flag and X0 clears it.
 */
package dravalio.draw.project.ui.fragments.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import helpers.ImageLoader;

import java.util.Objects;

import data.AppPrefs;

import model.Tutorial;

import utils.Navigator;
import utils.ViewAnimator;

import base.BaseFragment;

import dravalio.draw.weapons.R;

public final class DetailFragment extends BaseFragment implements View.OnClickListener,
        StepManager.StepListener {

    private ImageView imageView;
    private ProgressBar loadingView;
    private ImageView errorView;
    private TextView stepsText;
    private ImageView backButton;
    private ImageView revertButton;
    private ImageView prevButton;
    private ImageView nextButton;
    private ViewGroup adLayout;

    private StepManager stepManager;

    /**
     * Steps text and back show whenever steps are visible, and revert shows only when
     * ResourceHelper also enables it. Prev shows unless at position 0, next unless at the last
     * index, and the ad layout only on the last step. For example, position 4 of 5 images hides
     * next and shows the ad layout.
     */
    private void updateControls(boolean hasSteps,
                                int position, int imageCount,
                                boolean animate) {

        ViewAnimator.setVisible(stepsText, hasSteps, animate);
        ViewAnimator.setVisible(backButton, hasSteps, animate);
        ViewAnimator.setVisible(revertButton, hasSteps && getHostActivity().getResourceHelper().isRevertEnabled(), animate);
        ViewAnimator.setVisible(prevButton, hasSteps && position != 0, animate);
        ViewAnimator.setVisible(nextButton, hasSteps && position != (imageCount - 1), animate);

        if (hasSteps && position == (imageCount - 1))
            ViewAnimator.setVisibility(adLayout, View.VISIBLE);
        else
            ViewAnimator.setVisibility(adLayout, View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void V0(Bundle outState) {
        super.V0(outState);
        // onViewCreated reads this bundle back from the same key.
        outState.putBundle("step_status_manager", stepManager.saveState());
    }

    @Override
    public void W0() {
        super.W0();
        getHostActivity().keepScreenOn();
    }

    @Override
    public void X0() {
        super.X0();
        getHostActivity().clearKeepScreenOn();
    }

    /**
     * OK handler for the visibility hint; once the flag is set, the hint dialog is skipped on
     * later visits.
     */
    private static void acknowledgeVisibility(DialogInterface d, int i) {
        AppPrefs.getInstance().setVisibilityHintShown(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        imageView = findView(R.id.imageView);
        loadingView = findView(R.id.loadingView);
        errorView = findView(R.id.imgError);
        stepsText = findView(R.id.txtSteps);
        backButton = findView(R.id.btnBack);
        revertButton = findView(R.id.btnRevert);
        prevButton = findView(R.id.btnPrevImage);
        nextButton = findView(R.id.btnNextImage);
        adLayout = findView(R.id.adAppLayout);

        //noinspection ConstantConditions
        final Tutorial tutorial = Objects.requireNonNull(B1().getParcelable("state_key_images"));
        // Null on first creation, so StepManager starts without saved state.
        final Bundle statusBundle = savedInstanceState != null
                ? savedInstanceState.getBundle(
                "step_status_manager") : null;
        stepManager = new StepManager(tutorial, statusBundle, this);

        //noinspection ConstantConditions
        ViewAnimator.setVisibility(revertButton, getHostActivity().getResourceHelper().isRevertEnabled() ? View.VISIBLE : View.INVISIBLE);

        backButton.setOnClickListener(this);
        revertButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        imageView.setOnClickListener(this);

        updateControls(stepManager.isStepsVisible(), stepManager.getPosition(), stepManager.getImageCount(), false);

        // Position is zero-based and the counter one-based, so position 0 of 5 images shows 1 and
        // 5.
        StepCounter.update(stepsText, stepManager.getPosition() + 1, stepManager.getImageCount());

        loadImage(stepManager.getImage(), stepManager.isOnTop());

        if (!AppPrefs.getInstance().isVisibilityHintShown())
            new AlertDialog.Builder(C1())
                    .n(R.string.d_visibility_title)
                    .h(R.string.d_visibility_message)
                    .e(R.drawable.ic_visibility_off_24dp)
                    .l(android.R.string.ok, DetailFragment::acknowledgeVisibility)
                    .a()
                    .show();

        // Runs only on fresh creation, so recreating with saved state shows no extra interstitial.
        // The counter it checks is set and incremented by ContentFragment.
        if (savedInstanceState == null) {
            final int i = AppPrefs.getInstance().getInterstitialCounter();
            if (i >= 2)
                getApp().ads.showInterstitial();
        }
    }

    @Override
    public void onImageChanged(Object imageSource, boolean onTop, boolean animate, int position, int imageCount) {
        StepCounter.update(stepsText, position + 1, imageCount);
        loadImage(imageSource, onTop);

        // Animated changes touch only the edge being reached. At 0, prev hides; at the last index,
        // next hides and the ad layout shows; otherwise both buttons show and the ad layout hides.
        // Non-animated changes always hide the ad layout.
        if (animate) {
            if (position == 0) {
                ViewAnimator.setVisible(prevButton, false, true);
            } else if (position == (imageCount - 1)) {
                ViewAnimator.setVisible(nextButton, false, true);
                ViewAnimator.setVisibility(adLayout, View.VISIBLE);
            } else {
                ViewAnimator.setVisible(prevButton, true, true);
                ViewAnimator.setVisible(nextButton, true, true);
                ViewAnimator.setVisibility(adLayout, View.GONE);
            }
        } else {
            ViewAnimator.setVisibility(adLayout, View.GONE);
        }
    }

    @Override
    public void onStepsChanged(boolean hasSteps, int position, int imageCount) {
        updateControls(hasSteps, position, imageCount, true);
    }

    private void loadImage(Object imageSource, boolean onTop) {
        ImageLoader.getInstance().load(this, imageSource, onTop).into(imageView, loadingView, errorView);
    }

    @Override
    public void onClick(View view) {
        // Back navigates up; each other control is delegated to StepManager, whose callbacks
        // update the view.
        if (view.getId() == R.id.btnBack) {
            Navigator.navigateUp(this);
        } else if (view.getId() == R.id.btnRevert) {
            stepManager.revert();
        } else if (view.getId() == R.id.btnPrevImage) {
            stepManager.previous();
        } else if (view.getId() == R.id.btnNextImage) {
            stepManager.next();
        } else if (view.getId() == R.id.imageView) {
            stepManager.toggleSteps();
        }
    }
}
