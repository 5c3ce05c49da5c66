/*
 * Static entry point for leak monitoring. start records the Application, creates the LeakWatcher
 * singleton, raises the running flag and registers activity lifecycle watching, then submits the
 * leak directory if its log has grown past 10 KB. LeakWatcher reads the running flag to decide
 * whether to accept objects and reschedule checks. stop lowers the flag and cancels the pending
 * check.
 */
package com.evtanix.performancemonitor.leakmonitor;

import android.app.Application;
import android.content.Context;

import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.SubmitHistoryInfo;

import java.io.File;

public class LeakMonitor {

    private static final String DIR_PATH = CommonInfo.ROOT_PATH + "/performancemonitor/leak/";
    private static LeakWatcher refWatcher;
    private static boolean IS_LEAKMONITOR_START = false;
    private static Application application;

    public static LeakWatcher getRefWatcher(){
        
    	if(refWatcher==null){

            // Double-checked creation; LeakWatcher.getInstance has no locking of its own, so this
            // lock serializes first creation through this path.
            synchronized (LeakWatcher.class) {

                if(refWatcher == null){
                	refWatcher = LeakWatcher.getInstance();
                }

            }

        }
    	
        return refWatcher;
        
    }
    
    public static void start(Application application) {

        LeakMonitor.application = application;

        refWatcher = LeakWatcher.getInstance();
        IS_LEAKMONITOR_START = true;

        ActivityWatch.startWatchActivty(application);

        final String dirPath = DIR_PATH;
        final File f = new File(dirPath  + LeakInfo.FILE_NAME);
        
        // 10240 bytes is 10 KB; a missing file, a non-file path or a smaller log is left alone.
        if (f.exists() && f.isFile() && f.length() > 10240L) {
			
			SubmitHistoryInfo.submitStackTraces(dirPath);
			
		} 
    }

    public static void stop() {
        IS_LEAKMONITOR_START = false;
        // Requires start or getRefWatcher to have run first, since refWatcher is null until then.
        refWatcher.quit();
    }

    public static Context getContext(){
        return application;
    }

    public static boolean getLeakStatus(){
    	
    	return IS_LEAKMONITOR_START;
    	
    }
    
}
