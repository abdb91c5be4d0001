package how.draw.direct.screens;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Small view helpers shared by the screens.
 */
public final class ViewUtils {
    private static final long FADE_DURATION_MS = 200;

    private ViewUtils() {
    }

    /**
     * Shows or hides a view through its alpha, faded when animate is true. The visibility flag is
     * left alone, so a view made INVISIBLE through setVisibility stays invisible.
     */
    public static void setVisible(View view, boolean visible, boolean animate) {
        float alpha = visible ? 1f : 0f;
        view.animate().cancel();
        if (animate) {
            view.animate().alpha(alpha).setDuration(FADE_DURATION_MS);
        } else {
            view.setAlpha(alpha);
        }
    }

    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /** Step is counted from 1: step 2 of 5 reads "2 / 5". */
    public static void setStepText(TextView textView, int step, int total) {
        textView.setText(String.format(Locale.US, "%d / %d", step, total));
    }
}
