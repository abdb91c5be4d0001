/*
 * Keeps a fragment's state in its own Bundle when its view is destroyed, so a rebuilt view of the
 * same instance restores from it through the one onRestoreState hook.
 */
package how.draw.direct.screens;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class SavedStateFragment extends BaseFragment {
    private Bundle savedState;

    {
        savedState = new Bundle();
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The in-memory bundle wins when it holds anything; otherwise the system bundle, null on a
        // fresh start, is passed on.
        onRestoreState(!savedState.isEmpty() ? savedState : savedInstanceState);
    }

    private void saveState() {
        if (!savedState.isEmpty()) {
            savedState.clear();
        }
        onSaveInstanceState(savedState);
    }

    @Override
    public void onDestroyView() {
        saveState();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        savedState = null;
    }

    protected abstract void onRestoreState(Bundle savedInstanceState);
}
