/*
 * Hosts the app's fragments. On creation it sets the layout, builds a ResourceHelper over its
 * resources, then initializes and attaches the App's ads and billing objects. Pause and resume are
 * forwarded to ads, and both objects are detached on destroy. Fragments reach the App, the helper
 * and the keep-screen-on window flag through its public methods.
 */
package dravalio.draw.project.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import dravalio.draw.project.App;
import dravalio.draw.weapons.R;

import resources.ResourceHelper;

public final class AppHostActivity extends AppCompatActivity {

    private ResourceHelper resourceHelper;

    public App getApp() {
        return (App) getApplication();
    }

    public ResourceHelper getResourceHelper() {
        return resourceHelper;
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_host);
        resourceHelper = new ResourceHelper(getResources());

        // Tablet detection runs once here and is passed to ads initialization, which comes before
        // attach.
        final boolean isTablet = App.isTablet(this);
        getApp().ads.init(this, isTablet);
        getApp().ads.attach(this);

        getApp().billing.init(this);
        getApp().billing.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApp().ads.detach();
        getApp().billing.detach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getApp().ads.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getApp().ads.resume();
    }
}
