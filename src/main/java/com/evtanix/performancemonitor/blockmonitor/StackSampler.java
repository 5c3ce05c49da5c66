/*
 * Periodically captures one thread's stack as text and keeps recent samples keyed by capture time,
 * so that samples from a given time window can be read back. SampleTask calls doSample and, while
 * isRunning holds, posts callback again on the timer-thread handler after interval. getStackTraces
 * reads the same map under the same lock. The map is static, so every StackSampler instance shares
 * one store.
 */
package com.evtanix.performancemonitor.blockmonitor;

import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class StackSampler extends PeriodicSampler {
    // 存储堆栈信息的map
    private static final LinkedHashMap<Long, String> stackTraces = new LinkedHashMap<>();
    // 存储堆栈信息的上限
    private int maxSize;
    // 存储待抓取堆栈的线程
    private Thread thread;

    public StackSampler(Thread thread, long sampleInterval) {
        this(thread, 50, sampleInterval);
    }

    public StackSampler(Thread thread, int storeSize, long sampleInterval) {
        super(sampleInterval);
        this.thread = thread;
        maxSize = storeSize;
    }

    public SampleTask createTask() {
        return new SampleTask();
    }

    class SampleTask implements Runnable {

        @Override
        public void run() {
            doSample();
            if (isRunning()) {
                Handler timerThreadHandler = HandlerThreadFactory.getTimerThreadHandler();
                timerThreadHandler.postDelayed(callback, interval);
            }
        }
    }

    /**
     * 对线程堆栈进行采样
     */
    @Override
    protected void doSample() {
        StringBuilder stringBuilder = new StringBuilder();
        StackTraceElement[] stackFrames = thread.getStackTrace();
        for (StackTraceElement traceElement : stackFrames) {
            stringBuilder.append(traceElement.toString());
            stringBuilder.append("\r\n");
        }
        synchronized (stackTraces) {
            // Once the map holds maxSize entries, the oldest inserted entry is dropped before the
            // new one goes in; with maxSize 0 or below, nothing is ever evicted. Keys are
            // milliseconds, so a second sample in the same millisecond replaces the first and
            // keeps its old position.
            if (stackTraces.size() == maxSize && maxSize > 0) {
                stackTraces.remove(stackTraces.keySet().iterator().next());
            }
            stackTraces.put(System.currentTimeMillis(), stringBuilder.toString());
        }
    }

    /**
     * 获取给定的时间段内的线程堆栈信息
     */
    public ArrayList<String> getStackTraces(long startTime, long endTime) {
        ArrayList<String> result = new ArrayList<String>();
        synchronized (stackTraces) {
            for (Long entryTime : stackTraces.keySet()) {
                // Both bounds are exclusive, so a sample stamped exactly at startTime or endTime
                // is not returned.
                if (startTime < entryTime && entryTime < endTime) {
                    result.add(stackTraces.get(entryTime));
                }
            }
        }
        return result;
    }

    public void startSampling(long delayInMillis) {
        start();
    }

}
