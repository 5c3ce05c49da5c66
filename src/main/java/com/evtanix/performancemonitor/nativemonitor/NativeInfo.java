/*
 * Exception record type that only changes where its files are stored: the native subfolder.
 */
package com.evtanix.performancemonitor.nativemonitor;

import com.evtanix.performancemonitor.exceptionmonitor.ExceptionInfo;

public final class NativeInfo extends ExceptionInfo {

    @Override
    public String getFilepath() {
        return "/performancemonitor/native/";
    }

}
