package com.evtanix.performancemonitor.securitymode;

import com.evtanix.performancemonitor.exceptionmonitor.ExceptionInfo;

import java.io.File;

public class SecurityExceptionInfo extends ExceptionInfo {
    public static final String FILE_NAME = "_security.log";

    public static final String LEVEL_ONE = "1";
    public static final String LEVEL_TWO = "2";

    public static final String STR_FIX = "fix";
    public static final String STR_LEVEL = "level";

    @Override
    public String flushString() {
        // Empty because these records are uploaded through SecuritySender as JSON rather than
        // through the shared flush format.
        return "";
    }

    @Override
    public int getMonitorType() {
        // Same monitor type value that SecuritySender writes into the upload header.
        return 6;
    }

    @Override
    public String getFilepath() {
        return "/performancemonitor/security_exception" + File.separator;
    }

    @Override
    public String getFilename() {
        // The qualifier is the exception count at save time, so the second crash is written as
        // "1_security.log"; SecuritySender parses the number before FILE_NAME back as that count.
        return super.getExceptionQualifier() + FILE_NAME;
    }

}
