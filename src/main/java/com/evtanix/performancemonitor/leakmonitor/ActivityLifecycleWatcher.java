package com.evtanix.performancemonitor.leakmonitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands every destroyed activity to the leak watcher, which reports it if it is not collected.
 */
class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Watching starts at destroy, when the activity should become unreachable.
        LeakMonitor.getRefWatcher().watch(activity);
    }

    /**
     * No other lifecycle step is used.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
