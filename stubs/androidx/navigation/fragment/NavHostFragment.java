/*
 * Stand-in for the navigation library's NavHostFragment (android.arch.navigation 1.0.0 is not
 * served by Maven Central): hosts the graph named by app:navGraph in the layout, shows its start
 * destination and gives its NavController to the fragments inside it.
 */
package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.navigation.NavController;

public class NavHostFragment extends Fragment {
    private static final String KEY_GRAPH = "nav_graph";
    private static final String KEY_BACK_STACK = "nav_back_stack";

    private int graphId;
    private NavController navController;

    public static NavController findNavController(Fragment fragment) {
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (f instanceof NavHostFragment) {
                return ((NavHostFragment) f).navController;
            }
        }
        throw new IllegalStateException("Fragment " + fragment + " is not inside a NavHostFragment");
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        graphId = NavController.resourceAttribute(attrs, "navGraph");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            graphId = savedInstanceState.getInt(KEY_GRAPH);
        }
        navController = new NavController(requireContext(), getChildFragmentManager(), getId(), graphId);
        if (savedInstanceState == null) {
            navController.showStartDestination();
        } else {
            navController.restoreState(savedInstanceState.getIntArray(KEY_BACK_STACK));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // the destinations' fragments go into this container, which has the host's id
        frame.setId(getId());
        return frame;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_GRAPH, graphId);
        outState.putIntArray(KEY_BACK_STACK, navController.saveState());
    }
}
