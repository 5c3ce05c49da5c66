/*
 * Builds the main-thread block detector and turns each detected block into a saved BlockInfo
 * record. The constructor creates a stack sampler on the main thread and a CPU sampler, each
 * sampling at half the block threshold. It then registers a LooperMonitor whose listener collects
 * those samples for the block's time window. setContext must be called before the first
 * getInstance, because the constructor reads the static context.
 */
package com.evtanix.performancemonitor.blockmonitor;

import android.os.Looper;

import com.evtanix.performancemonitor.BlockCatchListener;
import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.InfoWriter;
import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.PerformanceMonitorContext;
import com.evtanix.performancemonitor.utils.MonitorUtil;
import storage.SpHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class BlockCanaryInternals {

    private static PerformanceMonitorContext sContext;

    private static BlockCanaryInternals sInstance;

    StackSampler stackSampler;
    CpuSampler cpuSampler;

    public static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    private static LooperMonitor monitor;

    public BlockCanaryInternals() {
        // Half the threshold is used as the sampling interval; for example, a threshold of 3000
        // gives 1500.
        stackSampler = new StackSampler(Looper.getMainLooper().getThread(), (sContext.provideBlockThreshold() / 2));
        stackSampler.setCallback(stackSampler.createTask());

        cpuSampler = new CpuSampler(sContext.provideBlockThreshold() / 2);

        setMonitor(new LooperMonitor(new LooperMonitor.BlockListener() {

            @Override
            public void onBlockEvent(long realTimeStart, long realTimeEnd) {
                PMLog.d("BLOCK_MONITOR", "on block happened");

                // Raises the daily block count that BlockMonitor.start compares with its limit,
                // before the record is built.
                int blockTimes = SpHelper.getInt("performance_config", "block_limit", 0);
                SpHelper.putInt("performance_config", "block_limit", blockTimes + 1);

                BlockInfo blockInfo = new BlockInfo();
                blockInfo.setTimeStart(TIME_FORMATTER.format(realTimeStart));
                blockInfo.setTimeEnd(TIME_FORMATTER.format(realTimeEnd));
                // blockTime is the plain difference of the two timestamps; for example, start 1000
                // and end 4200 give 3200.
                blockInfo.setBlockTime(realTimeEnd - realTimeStart);

                blockInfo.setNetworkType(BlockCanaryInternals.getContext().provideNetworkType());
                blockInfo.setCbasInfo(BlockCanaryInternals.getContext().provideCBASInfo());
                blockInfo.setFreeMemory(MonitorUtil.getFreeMemory());
                blockInfo.setTotalMemory(CommonInfo.TOTLE_MEMORY);
                blockInfo.setCpuRate(cpuSampler.getCpuRateInfo(realTimeStart, realTimeEnd));

                // Samples are requested for this block's start-to-end window. They are joined one
                // per line with \r\n, then passed through MonitorUtil.sunStringByLimit before
                // being stored.
                ArrayList<String> threadStackList = stackSampler.getStackTraces(realTimeStart, realTimeEnd);
                PMLog.d("BLOCK_MONITOR", "block stack size =" + threadStackList.size());

                StringBuffer stringBuffer = new StringBuffer();

                for (int i = 0; i < threadStackList.size(); i++) {
                    stringBuffer.append(threadStackList.get(i));
                    stringBuffer.append("\r\n");
                }

                blockInfo.setBlockStack(MonitorUtil.sunStringByLimit(stringBuffer));

                // A registered catch listener sees the record before InfoWriter saves it.
                BlockCatchListener catchListener = PerformanceMonitor.getBlockCatchListener();
                if (null != catchListener) {
                    catchListener.catchBlock(blockInfo);
                }

                InfoWriter.saveInfo(blockInfo);
            }
        }, getContext().provideBlockThreshold()));
    }

    /**
     * Creates the single instance lazily under a class lock, checking for null again inside the
     * lock so two racing threads don't both construct it.
     */
    static BlockCanaryInternals getInstance() {
        if (sInstance == null) {
            synchronized (BlockCanaryInternals.class) {
                if (sInstance == null) {
                    sInstance = new BlockCanaryInternals();
                }
            }
        }
        return sInstance;
    }

    public static PerformanceMonitorContext getContext() {
        return sContext;
    }


    public static void setContext(PerformanceMonitorContext context) {
        sContext = context;
    }


    public static LooperMonitor getMonitor() {
        return monitor;
    }

    /**
     * Stores the LooperMonitor in a static field so getMonitor can return it without an instance.
     */
    private void setMonitor(LooperMonitor looperMonitor) {
        monitor = looperMonitor;
    }
}
