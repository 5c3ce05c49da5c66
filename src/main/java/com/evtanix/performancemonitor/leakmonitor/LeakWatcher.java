/*
 * Tracks objects passed to watch through phantom references keyed by random UUIDs, and looks for
 * ones that are never collected on a background "leak" HandlerThread. Each pass first drops
 * entries whose references the GC has enqueued, then forces a GC and reports each remaining entry
 * older than 30 seconds. A report builds a LeakInfo, hands it to any registered LeakCatchListener
 * and saves it with InfoWriter. The pass reschedules itself every 10 seconds while monitoring is
 * on and keys remain; watch restarts it when the map goes from empty to one entry.
 */
package com.evtanix.performancemonitor.leakmonitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.InfoWriter;
import com.evtanix.performancemonitor.LeakCatchListener;
import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.utils.MonitorUtil;

import java.lang.ref.ReferenceQueue;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LeakWatcher {

    /**
     * Delay in milliseconds before the first pass and between passes.
     */
    public static final int CHECK_DELAY = 10000;//启动延迟

    /**
     * Age in ms past which a tracked reference is reported. An object watched at t=0 and never
     * collected is checked at about 10, 20, 30 and 40 s; it is reported at 40 s unless the 30 s
     * pass runs late enough to exceed 30000 ms.
     */
    public static final int LEAK_CHECK_TIME = 30000;
    private static LeakWatcher watch;

    /**
     * Queue given to every KeyPhantomReference; entries polled from it are untracked by
     * pollAllObjects.
     */
    private ReferenceQueue<KeyPhantomReference> mQueue;
    /**
     * Concurrent map, so check can remove entries while iterating its entry set.
     */
    private ConcurrentHashMap<String, KeyPhantomReference> mKeys;
    private Set<String> mIgnoreClass;
    /**
     * Names reported during the current pass; emptied at the end of each check.
     */
    private Set<String> mLeakList;

    private HandlerThread mHandlerThread;
    private Handler mLeakHandler;
    private Handler mUIHandler;
    private Runnable mCheckRunnable;

    private LeakWatcher(){

        loadIgonreConfig();

        mQueue = new ReferenceQueue<>();
        mLeakList = new HashSet<>();
        mHandlerThread = new HandlerThread("leak");
        mHandlerThread.start();
        mLeakHandler = new Handler(mHandlerThread.getLooper());
        mUIHandler = new Handler(Looper.getMainLooper());
        mKeys = new ConcurrentHashMap<>();
        mCheckRunnable = new Runnable() {
            @Override
            public void run() {
                pollAllObjects();
                check();
                // Stops rescheduling once monitoring is off or nothing is tracked.
                if(LeakMonitor.getLeakStatus() && mKeys.size()!=0){
                    mLeakHandler.postDelayed(this,CHECK_DELAY);
                }
            }
        };

    }

    private void check(){

        // References enqueued by this collection are drained by pollAllObjects at the start of the
        // next pass.
        gc();

        Set<Map.Entry<String,KeyPhantomReference>> allEntry = mKeys.entrySet();
        for (Map.Entry<String, KeyPhantomReference> entry : allEntry) {
            KeyPhantomReference reference = entry.getValue();
            handler(reference);
        }

        if(mLeakList.size() != 0){
            mLeakList.clear();
        }

    }

    private void gc() {
    	
        System.gc();
        System.runFinalization();
        
    }

    /**
     * Lazily creates the singleton with no locking; LeakMonitor.start calls this directly.
     */
    public static LeakWatcher getInstance(){

        if (watch == null) {
            watch = new LeakWatcher();
        }

        return watch;
    }

    private void handler(KeyPhantomReference reference) {

        if (System.currentTimeMillis() - reference.time > LEAK_CHECK_TIME) {

            PMLog.v("LEAK_MONITOR", "findleak:" + reference.name);
            mLeakList.add(reference.name);
            // Removing the key means each watch call is reported at most once.
            mKeys.remove(reference.key);

            final LeakInfo info = new LeakInfo();
            info.setLeakTime(MonitorUtil.getTimeString());
            info.setLeakObject(reference.name);
            info.setTotalMemory(CommonInfo.TOTLE_MEMORY);
            info.setFreeMemory(MonitorUtil.getFreeMemory());
            info.setUsedMemory(MonitorUtil.getUsedMemory(LeakMonitor.getContext()));
            info.setCbasInfo(PerformanceMonitor.getPMContext().provideCBASInfo());

            final LeakCatchListener listener = PerformanceMonitor.getLeakCatchListener();

            if (listener != null) {
                listener.catchLeak(info);
            }
            InfoWriter.saveInfo(info);
            
        }
    }

    private void pollAllObjects() {
    	
        KeyPhantomReference reference;
        // Drains the queue so collected objects stop being candidates for a report.
        while ((reference = (KeyPhantomReference) mQueue.poll()) != null) {
            mKeys.remove(reference.key);
        }
        
    }

    public void startCheck(){
    	
    	if(LeakMonitor.getLeakStatus()){
			
            // Removing first keeps at most one pending pass, so repeated calls only push the next
            // pass 10 s later.
            mLeakHandler.removeCallbacks(mCheckRunnable);
            mLeakHandler.postDelayed(mCheckRunnable,CHECK_DELAY);
            
        }
    }

    public void watch(Object object){

    	if(!LeakMonitor.getLeakStatus()){

            return;

        }

        if (isIgnore(object)) {
            return;
        }

        // A random key lets one object be watched several times, each entry with its own
        // timestamp.
        String uuid = UUID.randomUUID().toString();
        final KeyPhantomReference reference = new KeyPhantomReference(object, mQueue, uuid, System.currentTimeMillis());
        mKeys.put(uuid, reference);

        PMLog.v("LEAK_MONITOR", "addwatch:" + reference.name);
        
        // Only the empty-to-one transition restarts the loop, because a pass stops rescheduling
        // once the map is empty.
        if(mKeys.size() == 1){//如果集合为空，重新启动

        	startCheck();
        	
        }

    }
    
    boolean isIgnore(Object object) {
    	
        if (object == null) {
            return true;
        }

        // Matches the exact runtime class name, so subclasses of a listed class are still watched.
        if (mIgnoreClass.contains(object.getClass().getName())) {
    		
            return true;
        }

        return false;
    }

    void loadIgonreConfig() {

        // Runs first in the constructor, so PerformanceMonitor's context must exist before the
        // first getInstance.
        mIgnoreClass = PerformanceMonitor.getPMContext().provideLeakWhiteList();
        
    }
    
    public void quit(){
    	
    	// Only cancels a pending pass; a pass already running still reschedules itself unless the
    	// running flag is false, which stop sets first.
    	mLeakHandler.removeCallbacks(mCheckRunnable);
    	
    }
}
