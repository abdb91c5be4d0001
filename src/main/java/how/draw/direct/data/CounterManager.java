/*
 * Keeps app-wide counters and flags in SharedPreferences behind a singleton that must be set up
 * with init before getInstance is used. The counters track launches, image opens and an
 * interstitial wait count; the flags track rating and UI visibility. Missing keys read as 0 or
 * false.
 */
package how.draw.direct.data;

import android.content.SharedPreferences;

@SuppressWarnings("ConstantConditions")
public final class CounterManager {

    private static CounterManager instance;
    private final SharedPreferences prefs;

    private CounterManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static CounterManager getInstance() {
        // Calling this before init fails fast with a NullPointerException instead of returning
        // null.
        if (instance == null)
            throw new NullPointerException("Manager instance is null");

        return instance;
    }

    public static void init(SharedPreferences prefs) {
        // Later calls are ignored, so the first preferences object passed in stays in use.
        if (instance == null)
            instance = new CounterManager(prefs);
    }

    public void resetInterstitialCount() {
        writeInt("interstitial_wait_count", 0);
    }

    /**
     * Returns the value just written.
     */
    public int incrementInterstitialCount() {
        int counter = getInterstitialCount();

        // Counters above one billion drop back to 100 before the increment, so they never reach
        // int overflow. For example, a stored 1,000,000,001 becomes 101.
        if (counter > 1000000000)
            counter = 100;

        counter++;
        writeInt("interstitial_wait_count", counter);
        return counter;
    }

    public int getInterstitialCount() {
        return readInt("interstitial_wait_count");
    }

    public void incrementLaunchCount() {
        int counter = getLaunchCount();

        if (counter > 1000000000)
            counter = 100;

        counter++;
        writeInt("launch_count", counter);
    }

    public int getLaunchCount() {
        return readInt("launch_count");
    }

    public void incrementImageOpenCount() {
        int counter = getImageOpenCount();

        if (counter > 1000000000)
            counter = 100;

        counter++;
        writeInt("image_open_count", counter);
    }

    public int getImageOpenCount() {
        return readInt("image_open_count");
    }

    public boolean isAppRated() {
        return readBoolean("is_app_rated");
    }

    public void markAppRated() {
        writeBoolean("is_app_rated", true);
    }

    public boolean isVisibilityUi() {
        return readBoolean("is_visibility_ui");
    }

    public void setVisibilityUi(boolean value) {
        writeBoolean("is_visibility_ui", value);
    }

    private int readInt(String key) {
        return prefs.getInt(key, 0);
    }

    private void writeInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right afterwards sees the new value.
        editor.apply();
    }

    private boolean readBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    private void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
