/*
 * Sends errors to Crashlytics as exceptions only; the source and message strings go nowhere.
 */
package how.draw.direct.utils.cache;

import com.crashlytics.android.Crashlytics;

public final class ErrorLogger {

    public static void logEvent(String source, String message) {
        // Events are not reported.
    }

    public static void logError(String source, String message, Throwable throwable) {
        Crashlytics.logException(throwable);
    }

}
