/*
 * Stand-in for the navigation library's NavController (android.arch.navigation 1.0.0 is not served
 * by Maven Central). It reads a navigation graph from an XML resource (fragment destinations, their
 * actions and the start destination), shows destinations as fragments in its host's container and
 * keeps their back stack.
 */
package androidx.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.SparseArray;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a table of fragment destinations from a graph resource, then swaps fragments into the
 * host's container. Each destination shown is also added to its own list, so navigateUp can pop
 * both together. saveState and restoreState carry that list as ids across recreation and leave the
 * fragments to the FragmentManager.
 */
public final class NavController {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final SparseArray<NavDestination> destinations = new SparseArray<>();
    private final List<NavDestination> backStack = new ArrayList<>();
    private int startDestination;

    public NavController(Context context, FragmentManager fragmentManager, int containerId, int graphId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        readGraph(graphId);
    }

    /** The value of the attribute of that name, in any namespace, as a resource id; 0 if missing. */
    public static int resourceAttribute(AttributeSet attrs, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    private void readGraph(int graphId) {
        try (XmlResourceParser parser = context.getResources().getXml(graphId)) {
            NavDestination current = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                int id = parser.getAttributeResourceValue(ANDROID_NS, "id", 0);
                // Only navigation, fragment and action tags count here. Unlike the library, a
                // nested navigation graph just overwrites the start destination, and action
                // attributes such as popUpTo and animations are ignored.
                switch (parser.getName()) {
                    case "navigation":
                        startDestination = resourceAttribute(parser, "startDestination");
                        break;
                    case "fragment":
                        current = new NavDestination(id, parser.getAttributeValue(ANDROID_NS, "name"));
                        destinations.put(id, current);
                        break;
                    case "action":
                        if (current != null) {
                            current.actions.put(id, resourceAttribute(parser, "destination"));
                        }
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the navigation graph " + graphId, e);
        }
    }

    public NavDestination getCurrentDestination() {
        return backStack.isEmpty() ? null : backStack.get(backStack.size() - 1);
    }

    /** Shows the graph's start destination; the host calls it once, on its first creation. */
    public void showStartDestination() {
        show(destination(startDestination), null, false);
    }

    /** Follows an action of the current destination, or goes to a destination id. */
    public void navigate(int resId, Bundle args) {
        NavDestination current = getCurrentDestination();
        int target = current != null ? current.actions.get(resId, resId) : resId;
        show(destination(target), args, true);
    }

    public boolean navigateUp() {
        if (backStack.size() < 2) {
            return false;
        }
        backStack.remove(backStack.size() - 1);
        fragmentManager.popBackStack();
        return true;
    }

    public int[] saveState() {
        int[] ids = new int[backStack.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = backStack.get(i).getId();
        }
        return ids;
    }

    public void restoreState(int[] ids) {
        backStack.clear();
        for (int id : ids) {
            backStack.add(destination(id));
        }
    }

    private NavDestination destination(int id) {
        NavDestination destination = destinations.get(id);
        if (destination == null) {
            throw new IllegalArgumentException("Navigation destination "
                    + context.getResources().getResourceName(id) + " is unknown to this NavController");
        }
        return destination;
    }

    private void show(NavDestination destination, Bundle args, boolean addToBackStack) {
        Fragment fragment = Fragment.instantiate(context, destination.className, args);
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        backStack.add(destination);
    }
}
