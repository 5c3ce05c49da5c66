/*
 * Pairs a success flag with a file path, both fixed at construction and read-only afterwards.
 */
package com.evtanix.performancemonitor.anr;

public class ResultBean {
    private boolean result;

    private String path;

    public ResultBean(boolean result, String path) {
        this.result = result;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isResult() {
        return result;
    }
}
