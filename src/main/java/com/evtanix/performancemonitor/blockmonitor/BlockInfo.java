package com.evtanix.performancemonitor.blockmonitor;

import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.MonitorInfo;
import com.evtanix.performancemonitor.utils.MonitorUtil;

/**
 * One main-thread block: its times, the stacks and CPU use sampled during it, memory (KB).
 */
public class BlockInfo implements MonitorInfo {

    /**
     * Suffix put after the time qualifier in getFilename.
     */
    public static final String FILE_NAME = "_block.log";

    private String timeStart;
    private String timeEnd;
    private long blockTime;
    private String networkType;
    private String cbasInfo;
    private long freeMemory;
    private long totalMemory;
    private String cpuRate;
    private String blockStack;

    @Override
    public String flushString() {
        StringBuilder sb = new StringBuilder(CommonInfo.getInfoString());
        sb.append("monitorType").append("=").append(getMonitorType()).append("\r\n");
        sb.append("monitorInfo").append("=");
        return sb.toString();
    }

    @Override
    public String getFilepath() {
        return "/performancemonitor/block/";
    }

    @Override
    public String getFilename() {
        // One file per record, named by time to the millisecond, e.g.
        // "20240105_142301_123_block.log".
        return MonitorUtil.getQualifier() + FILE_NAME;
    }

    @Override
    public int getMonitorType() {
        return 3;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setCbasInfo(String cbasInfo) {
        this.cbasInfo = cbasInfo;
    }

    /**
     * Set in KB, like totalMemory.
     */
    public void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }

    public void setTotalMemory(long totalMemory) {
        this.totalMemory = totalMemory;
    }

    public void setCpuRate(String cpuRate) {
        this.cpuRate = cpuRate;
    }

    public void setBlockStack(String blockStack) {
        this.blockStack = blockStack;
    }
}
