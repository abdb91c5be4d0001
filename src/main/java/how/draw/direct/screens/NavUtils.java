/*
 * Static helpers that move between Navigation component destinations from a fragment and open URLs
 * in an outside app.
 */
package how.draw.direct.screens;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.NavDestination;

import com.crashlytics.android.Crashlytics;

public final class NavUtils {
    /**
     * Navigates only while the given destination is still current, so a second tap after the first
     * navigation has changed the destination does nothing.
     */
    public static void navigateIfCurrent(final Fragment fragment, @IdRes int currentId,
                                         @IdRes int targetId, Bundle args) {
        NavController navController = NavHostFragment.findNavController(fragment);
        NavDestination destination = navController.getCurrentDestination();
        if (destination != null && destination.getId() == currentId) {
            navController.navigate(targetId, args);
        }
    }

    public static void navigateUp(final Fragment fragment) {
        NavHostFragment.findNavController(fragment).navigateUp();
    }

    /**
     * If no installed app can handle the URL, the exception goes to Crashlytics and the call
     * returns without opening anything.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Crashlytics.logException(ex);
        }
    }
}
