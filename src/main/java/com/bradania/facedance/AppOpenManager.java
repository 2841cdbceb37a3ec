package com.bradania.facedance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bradania.facedance.Utility.AdLoader;

/**
 * Shows the interstitial when the app opens: when its first screen starts, and again each time it
 * comes back to the foreground. The ad is loaded for that screen and shown as soon as it is ready.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private int startedActivities = 0;

    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            AdLoader adLoader = AdLoader.getInstance();
            adLoader.showOnLoad = true;
            adLoader.loadInterstitial(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
