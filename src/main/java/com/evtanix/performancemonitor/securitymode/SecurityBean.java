/*
 * Upload payload that Gson turns into JSON for SecuritySender: the level string, whether the
 * upload follows a survived startup (isFix), and the parsed crash records.
 */
package com.evtanix.performancemonitor.securitymode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecurityBean {
    private String level;
    private boolean isFix;

    /**
     * The record list is written and read under the JSON key infoList, not under the field name.
     */
    @SerializedName("infoList")
    private List<SecurityExceptionInfo> securityExceptionInfoList;

    public String getLevel() {
        return level;
    }

    public List<SecurityExceptionInfo> getSecurityExceptionInfoList() {
        return securityExceptionInfoList;
    }

    public boolean isFix() {
        return isFix;
    }

    public void setFix(boolean fix) {
        isFix = fix;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSecurityExceptionInfoList(List<SecurityExceptionInfo> securityExceptionInfoList) {
        this.securityExceptionInfoList = securityExceptionInfoList;
    }
}
