/*
 * Entry point for block monitoring. start uploads earlier block stack files once per process and
 * applies a per-day limit on the block_limit count in performance_config. Only then does it
 * install and start a BlockCanary; stop just stops it. BlockCanaryInternals raises the count each
 * time it records a block.
 */
package com.evtanix.performancemonitor.blockmonitor;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.PerformanceUtil;
import com.evtanix.performancemonitor.SubmitHistoryInfo;
import storage.SpHelper;

public class BlockMonitor {

    private static Context mContext;

    private static final String DIR_PATH = CommonInfo.ROOT_PATH + "/performancemonitor/block/";

    private static BlockCanary mBlockCanary = null;

    /**
     * Block默认重启次数
     */
    public static int blockLimitTimes = 10;

    private static boolean hasSubmitStack = false;

    /**
     * Reports false until start has installed a BlockCanary. After that it reflects that object's
     * own started flag, including after stop.
     */
    public static boolean getBlockMonitorStatus() {
        if (null != mBlockCanary) {
            return mBlockCanary.getmMonitorStarted();
        }
        return false;
    }

    public static void start(Context context) {
        // 每次启动监控时把之前堆栈文件及时上报一次
        if (!hasSubmitStack) {
            hasSubmitStack = true;
            SubmitHistoryInfo.submitStackTraces(DIR_PATH);
        }

        String lastDate = SpHelper.getString("performance_config", "block_last_date");
        // Read again below on the same day; on a new day blockTimes is reset to zero together with
        // the stored count.
        int blockTimes = SpHelper.getInt("performance_config", "block_limit", 0);

        String today = PerformanceUtil.getTodayDate();
        //没有写入过或者不是同一天，清空重启次数，并且当天允许进行异常记录
        if (!TextUtils.equals(lastDate, today)) {
            SpHelper.putInt("performance_config", "block_limit", 0);
            blockTimes = 0;
            SpHelper.putString("performance_config", "block_last_date", today);
        } else {
            blockTimes = SpHelper.getInt("performance_config", "block_limit", 0);
        }

        // With the default limit 10, a stored count of 10 still starts and a count of 11 returns
        // early; setBlockLimitTimes affects only later starts.
        if (blockTimes > blockLimitTimes) {
            PMLog.e("BLOCK_MONITOR", "BlockMonitor start error because limit time over");
            return;
        }

        mContext = context;
        mBlockCanary = BlockCanary.install(context);

        mBlockCanary.start();

        PMLog.i("BLOCK_MONITOR", "BlockMonitor start");
    }

    public static void stop() {
        PMLog.i("BLOCK_MONITOR", "BlockMonitor stop");
        // mBlockCanary is kept after stop, so the status check still has an object to ask.
        if (null != mBlockCanary) {
            mBlockCanary.stop();
        }
    }

    public static void setBlockLimitTimes(int limitTimes) {
        blockLimitTimes = limitTimes;
    }
}
