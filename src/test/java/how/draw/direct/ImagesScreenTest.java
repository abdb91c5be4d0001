/*
 * Opens tutorials from the content list and drives the images screen by clicking its buttons and
 * its image. It checks the step text, which buttons are shown, the shown bitmap and the counters.
 * Visibility is read from alpha, because the screen fades views in and out rather than changing
 * their visibility flag. Images load through Glide off the main thread, so the helpers wait for a
 * changed bitmap and settle the looper after each click to let the fades finish.
 */
package how.draw.direct;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import dravalio.draw.weapons.R;
import how.draw.direct.data.CounterManager;
import how.draw.direct.data.images.ImageSet;
import how.draw.direct.screens.content.ContentFragment;
import how.draw.direct.screens.images.ImagesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics give decoded bitmaps real pixels, which the flip test compares.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesScreenTest extends AppTestSupport {
    /**
     * These are the views that a tap on the image hides and shows together.
     */
    private static final int[] OVERLAY = {R.id.btnBack, R.id.btnRevert, R.id.txtSteps, R.id.btnPrevImage, R.id.btnNextImage};

    /** Opens the tutorial in that row of the list, as a click does, and waits for its first image. */
    private static AppHostActivity open(AppHostActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.rvTutorials);
        // Scrolling first makes the list bind a holder for that row, which may lie off screen.
        list.scrollToPosition(row);
        waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        waitUntil(() -> currentScreen(activity) instanceof ImagesFragment && image(activity) != null);
        // Settling lets the fade-ins of the buttons and the image finish before the caller checks
        // them.
        settle();
        return activity;
    }

    private static Bitmap image(AppHostActivity activity) {
        Drawable drawable = ((ImageView) activity.findViewById(R.id.imageView)).getDrawable();
        if (drawable instanceof TransitionDrawable) {
            // During Glide's cross-fade the view holds a TransitionDrawable, and layer 1 is the
            // incoming image.
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // a copy: Glide hands the shown bitmap back to its pool for the next load
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false) : null;
    }

    private static Bitmap nextImage(AppHostActivity activity, Bitmap before) {
        // sameAs compares pixels, so this waits until the shown content differs from before.
        waitUntil(() -> image(activity) != null && !image(activity).sameAs(before));
        return image(activity);
    }

    /** The same colour but for rounding (the images are decoded as RGB 565). */
    private static boolean near(int a, int b) {
        // Checks the blue, green and red bytes (shifts 0, 8 and 16) and skips alpha. Each byte may
        // differ by up to 8, so 0x102030 and 0x182838 match while 0x102030 and 0x192030 do not.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) > 8) {
                return false;
            }
        }
        return true;
    }

    private static void click(AppHostActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static boolean shown(AppHostActivity activity, int id) {
        // Shown means full alpha, so a view that is mid-fade or faded out reads as hidden.
        return activity.findViewById(id).getAlpha() == 1f;
    }

    private static String steps(AppHostActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtSteps)).getText().toString();
    }

    @Test
    public void previousAndNextStepThroughTheImages() {
        AppHostActivity activity = open(start(), 2);  // Dog: 4 images
        assertEquals("1 / 4", steps(activity));
        assertFalse(shown(activity, R.id.btnPrevImage));
        assertTrue(shown(activity, R.id.btnNextImage));
        // The loading and error views are faded out once the first image is shown.
        assertFalse(shown(activity, R.id.loadingView));
        assertFalse(shown(activity, R.id.imgError));

        Bitmap first = image(activity);
        click(activity, R.id.btnNextImage);
        // Waits until the image for step 2 replaces the one for step 1.
        nextImage(activity, first);
        assertEquals("2 / 4", steps(activity));
        assertTrue(shown(activity, R.id.btnPrevImage));
        click(activity, R.id.btnNextImage);
        // Two more clicks reach the last step, 4 of 4, where the next button is faded out.
        click(activity, R.id.btnNextImage);
        assertEquals("4 / 4", steps(activity));
        assertFalse(shown(activity, R.id.btnNextImage));
        // hidden buttons change nothing
        click(activity, R.id.btnNextImage);
        assertEquals("4 / 4", steps(activity));
        click(activity, R.id.btnPrevImage);
        assertEquals("3 / 4", steps(activity));
        assertTrue(shown(activity, R.id.btnNextImage));
    }

    @Test
    public void singleImageHidesBothStepButtons() {
        AppHostActivity activity = open(start(), 6);  // Boat: 1 image
        assertEquals("1 / 1", steps(activity));
        assertFalse(shown(activity, R.id.btnPrevImage));
        assertFalse(shown(activity, R.id.btnNextImage));
    }

    @Test
    public void missingImageShowsTheErrorView() {
        AppHostActivity activity = start();
        ((ContentFragment) currentScreen(activity)).onTutorialClick(new ImageSet(99, 0, 2, 0, new ArrayMap<>()));
        waitUntil(() -> currentScreen(activity) instanceof ImagesFragment);
        // Settling inside the condition gives the failed load and the error view's fade time on
        // each try.
        waitUntil(() -> {
            settle();
            return shown(activity, R.id.imgError);
        });
        assertFalse(shown(activity, R.id.loadingView));
    }

    @Test
    public void tapTogglesTheOverlayAndKeepsTheEdgeRules() {
        AppHostActivity activity = open(start(), 2);
        // The first tap hides every overlay view. The second brings them back except the previous
        // button, since step 1 is still shown.
        click(activity, R.id.imageView);
        for (int id : OVERLAY) {
            assertFalse(shown(activity, id));
        }
        click(activity, R.id.imageView);
        for (int id : OVERLAY) {
            assertEquals(id != R.id.btnPrevImage, shown(activity, id));
        }
    }

    @Test
    public void flipMirrorsTheImageAndFlipsBack() {
        AppHostActivity activity = open(start(), 2);
        Bitmap plain = image(activity);
        int width = plain.getWidth();
        // Samples a row a quarter of the way down, at every eighth of the width.
        int y = plain.getHeight() / 4;

        click(activity, R.id.btnRevert);
        Bitmap flipped = nextImage(activity, plain);
        for (int x = 0; x < width; x += width / 8) {
            // Pixel x of the plain image must match pixel width-1-x of the flipped one; for a
            // width of 800, x=100 pairs with 699.
            assertTrue(near(plain.getPixel(x, y), flipped.getPixel(width - 1 - x, y)));
        }
        // The plain image differs from its own mirror at this row, so the match above proves that
        // a flip took place.
        assertFalse(near(plain.getPixel(width / 5, y), plain.getPixel(width - 1 - width / 5, y)));

        click(activity, R.id.btnRevert);
        // A second flip restores the plain pixels exactly.
        assertTrue(plain.sameAs(nextImage(activity, flipped)));
    }

    @Test
    public void flipButtonIsInvisibleWhenRevertingIsOff() {
        AppHostActivity activity = start();
        Resources app = activity.getResources();
        // This Resources answers false for every boolean id but reads strings from the app, so
        // only AdSettings' boolean options are off.
        activity.adSettings = new AdSettings(new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return false;
            }

            @Override
            public String getString(int id) {
                return app.getString(id);
            }
        });
        open(activity, 2);
        // The flip button is hidden through its visibility flag, which the overlay's alpha fades
        // leave alone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnRevert).getVisibility());
        assertFalse(shown(activity, R.id.btnRevert));
        // the overlay's tap brings the other buttons back, not this one
        click(activity, R.id.imageView);
        click(activity, R.id.imageView);
        assertTrue(shown(activity, R.id.btnBack));
        assertFalse(shown(activity, R.id.btnRevert));
    }

    @Test
    public void backGoesUpAndTheScreenStaysOnOnlyMeanwhile() {
        AppHostActivity activity = open(start(), 2);
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Keep-screen-on is set while the images screen is current.
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);

        click(activity, R.id.btnBack);
        waitUntil(() -> currentScreen(activity) instanceof ContentFragment && tutorialCount(activity) == 7);
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
    }

    @Test
    public void stepFlipAndOverlaySurviveRecreation() {
        AppHostActivity activity = open(start(), 2);
        click(activity, R.id.btnNextImage);
        click(activity, R.id.btnNextImage);
        click(activity, R.id.btnRevert);
        // Before recreating, the screen is at step 3, flipped, with the overlay hidden.
        click(activity, R.id.imageView);

        controller.recreate();
        AppHostActivity recreated = controller.get();
        settle();
        // The recreated screen loads its image anew, so this waits for it.
        waitUntil(() -> currentScreen(recreated) instanceof ImagesFragment && image(recreated) != null);
        settle();

        // The step and the hidden overlay come back from the saved state.
        assertEquals("3 / 4", steps(recreated));
        for (int id : OVERLAY) {
            assertFalse(shown(recreated, id));
        }
        // the restore is not a new open
        assertEquals(1, CounterManager.getInstance().getInterstitialCount());
        // the flip is back in the request: the image differs from the plain step 3
        Bitmap flipped = image(recreated);
        click(recreated, R.id.btnRevert);
        nextImage(recreated, flipped);
    }

    @Test
    public void visibilityDialogShowsUntilItsOkIsPressed() {
        AppHostActivity activity = open(start(), 2);
        // The first open shows a dialog, and cancelling it does not count as pressing OK.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.cancel();

        click(activity, R.id.btnBack);
        open(activity, 2);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        // Pressing OK stores the flag that stops the dialog from coming back.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(CounterManager.getInstance().isVisibilityUi());

        click(activity, R.id.btnBack);
        open(activity, 2);
        // The third open shows no new dialog, so the latest one is still the second.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialShowsFromTheSecondOpen() {
        AppHostActivity activity = open(start(), 1);
        // The first open counts 1 and shows no interstitial.
        assertEquals(1, CounterManager.getInstance().getInterstitialCount());
        assertFalse(logs("Ads").contains("interstitial show"));

        click(activity, R.id.btnBack);
        open(activity, 1);
        assertTrue(logs("Ads").contains("interstitial show"));
        // it closes at once, which restarts the count
        assertEquals(0, CounterManager.getInstance().getInterstitialCount());
    }
}
