/*
 * Base for the app's fragments, with view, context and host shortcuts.
 */
package how.draw.direct.screens;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;

import how.draw.direct.AppHostActivity;

import java.util.Objects;

public abstract class BaseFragment extends Fragment {
    /**
     * Works only while the view exists, between onCreateView and onDestroyView.
     */
    protected <V extends View> V findView(@IdRes int id) {
        //noinspection ConstantConditions
        return getView().findViewById(id);
    }

    /**
     * Throws instead of returning null when the fragment is detached.
     */
    public Context l() {
        return Objects.requireNonNull(super.getContext());
    }

    public AppHostActivity getHostActivity() {
        return (AppHostActivity) getActivity();
    }
}
