/*
 * Holds the data captured for one ANR event and tells the writer where and how to store it. The
 * MonitorInfo overrides fix the folder /performancemonitor/anr/, a file name of the qualifier plus
 * _anr.log, monitor type 7 and a text header. The other members are plain getters and setters that
 * the recording code fills in. @Keep stops code shrinking from removing or renaming the class, so
 * its field names stay stable.
 */
package com.evtanix.performancemonitor.anr;

import androidx.annotation.Keep;

import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.MonitorInfo;
import com.evtanix.performancemonitor.utils.MonitorUtil;

@Keep
public class AnrInfo implements MonitorInfo {
    /**
     * 发生时间
     */
    private String happenTime;

    /**
     * 发生的页面
     */
    private String page;
    /**
     * CBAS信息
     */
    private String cbasInfo;
    /**
     * 消息队列信息
     */
    private String messageList;
    /**
     * Anr发生时间段内的cpu占用率
     */
    private String cpuRate;
    /**
     * FreeMemory
     */
    private long freeMemory;
    /**
     * TotalMemory
     */
    private long totalMemory;

    private String networkType;


    /**
     * AnrWatchDog堆栈列表
     */
    private String mainStack;

    /**
     * 已知的Anr文件堆栈
     */
    private String tracesFileStack;


    //该字段类似于监控信息，不做序列化json，全部一股脑存入到monitorInfo中，用案例xxxxx.log作为FILE_NAME

    public static final String FILE_NAME = "_anr.log";

    @Override
    public String getFilepath() {
        return "/performancemonitor/anr/";
    }

    @Override
    public String getFilename() {
        // The name changes with whatever MonitorUtil.getQualifier returns, so the shared folder
        // can hold several _anr.log files.
        return MonitorUtil.getQualifier() + FILE_NAME;
    }


    @Override
    public int getMonitorType() {
        // Type 7 matches the value flushString writes into the header; AnrForTraceInfo uses 8, so
        // the two record kinds stay distinct.
        return 7;
    }

    @Override
    public String flushString() {
        // The header is the common info string, a monitorType=7 line ended by \r\n, and a
        // monitorInfo= key left without a value; none of the fields set on this object are written
        // by this method.
        StringBuffer sb = new StringBuffer(CommonInfo.getInfoString());

        sb.append("monitorType").append("=").append(7).append("\r\n");
        sb.append("monitorInfo").append("=");

        return sb.toString();
    }

    public String getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getCbasInfo() {
        return cbasInfo;
    }

    public void setCbasInfo(String cbasInfo) {
        this.cbasInfo = cbasInfo;
    }

    public String getMessageList() {
        return messageList;
    }

    public void setMessageList(String messageList) {
        this.messageList = messageList;
    }

    public String getCpuRate() {
        return cpuRate;
    }

    public void setCpuRate(String cpuRate) {
        this.cpuRate = cpuRate;
    }

    public long getFreeMemory() {
        return freeMemory;
    }

    public void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(long totalMemory) {
        this.totalMemory = totalMemory;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getMainStack() {
        return mainStack;
    }

    public void setMainStack(String mainStack) {
        this.mainStack = mainStack;
    }

    public String getTracesFileStack() {
        return tracesFileStack;
    }

    public void setTracesFileStack(String tracesFileStack) {
        this.tracesFileStack = tracesFileStack;
    }
}
