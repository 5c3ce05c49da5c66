/*
 * Describes an ANR traces record. It mirrors AnrInfo but has its own monitor type, 8, and its own
 * file name, the qualifier plus _anr_traces.log under /performancemonitor/anr/. flushString builds
 * only its text header.
 */
package com.evtanix.performancemonitor.anr;

import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.utils.MonitorUtil;

public class AnrForTraceInfo extends AnrInfo {

    //该字段类似于监控信息，不做序列化json，全部一股脑存入到monitorInfo中，用案例xxxxx.log作为FILE_NAME

    public static final String FILE_NAME = "_anr_traces.log";

    @Override
    public String getFilepath() {
        return "/performancemonitor/anr/";
    }

    @Override
    public String getFilename() {
        return MonitorUtil.getQualifier() + FILE_NAME;
    }


    @Override
    public int getMonitorType() {
        return 8;
    }

    @Override
    public String flushString() {
        // The header is the shared info string, then a monitorType=8 line ended by \r\n, then a
        // monitorInfo= key with no value; traceStack is not written here.
        StringBuffer sb = new StringBuffer(CommonInfo.getInfoString());

        sb.append("monitorType").append("=").append(8).append("\r\n");
        sb.append("monitorInfo").append("=");

        return sb.toString();
    }

    private String traceStack;

    public String getTraceStack() {
        return traceStack;
    }

    public void setTraceStack(String traceStack) {
        this.traceStack = traceStack;
    }
}
