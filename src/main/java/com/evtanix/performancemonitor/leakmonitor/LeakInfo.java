/*
 * Holds the details of one detected leak: time, leaked object name, memory figures and an info
 * string. It also tells the writer where and how to store the record: file all_leak.log, directory
 * /performancemonitor/leak/ and monitor type 2.
 */
package com.evtanix.performancemonitor.leakmonitor;

import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.MonitorInfo;

public class LeakInfo implements MonitorInfo {

    /**
     * LeakMonitor also uses this name when it checks the log's size at start.
     */
    public  static final String FILE_NAME = "all_leak.log";

    private String leakTime;
    private String cbasInfo;
    private String leakObject;
    
    private long totalMemory;
    private long usedMemory;
    private long freeMemory;

    @Override
    public String flushString() {

        final StringBuilder builder = new StringBuilder(
                CommonInfo.getInfoStringForLeak());
        // The type marker matches getMonitorType, so a prefix P becomes P^^^2^^^; the per-leak
        // fields of this class are reachable only through the getters, not this string.
        builder.append("^^^");
        builder.append(2);
        builder.append("^^^");

        return builder.toString();
    }

    public String getCbasInfo() {
        return cbasInfo;
    }


    @Override
    public String getFilename() {
        return FILE_NAME;
    }


    @Override
    public String getFilepath() {
        // LeakMonitor builds its absolute directory from CommonInfo.ROOT_PATH plus this same
        // relative path.
        return "/performancemonitor/leak/";
    }

    public long getFreeMemory() {
        return freeMemory;
    }

    public String getLeakObject() {
        return leakObject;
    }

    public String getLeakTime() {
        return leakTime;
    }

    @Override
    public int getMonitorType() {
        return 2;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public long getUsedMemory() {
        return usedMemory;
    }

    public void setCbasInfo(String cbasInfo) {
        this.cbasInfo = cbasInfo;
    }


    public void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }

    public void setLeakObject(String leakObject) {
        this.leakObject = leakObject;
    }

    public void setLeakTime(String leakTime) {
        this.leakTime = leakTime;
    }

    public void setTotalMemory(long totalMemory) {
        this.totalMemory = totalMemory;
    }

    public void setUsedMemory(long usedMemory) {
        this.usedMemory = usedMemory;
    }
}
