/*
 * Stand-in for the navigation library's NavDestination (android.arch.navigation 1.0.0 is not served
 * by Maven Central): one fragment destination of a graph, with the actions that leave it.
 */
package androidx.navigation;

import android.util.SparseIntArray;

public final class NavDestination {
    private final int id;
    final String className;
    final SparseIntArray actions = new SparseIntArray();

    NavDestination(int id, String className) {
        this.id = id;
        this.className = className;
    }

    public int getId() {
        return id;
    }
}
