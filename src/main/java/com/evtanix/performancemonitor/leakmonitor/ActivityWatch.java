/*
 * Registers an ActivityLifecycleWatcher on the application so it receives callbacks for this app's
 * activities.
 */
package com.evtanix.performancemonitor.leakmonitor;

import android.app.Application;

public class ActivityWatch {
	
    public static void startWatchActivty(Application application){
    	
    	application.registerActivityLifecycleCallbacks(new ActivityLifecycleWatcher());
    }
}
