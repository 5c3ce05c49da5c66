// Stand-in for Tencent X5 (TBS) SDK's com.tencent.smtt.sdk.WebStorage (not served here): hands on to android.webkit.WebStorage.
package com.tencent.smtt.sdk;

public class WebStorage {
    private static final WebStorage INSTANCE = new WebStorage();

    public static WebStorage getInstance() {
        return INSTANCE;
    }

    public void deleteAllData() {
        android.webkit.WebStorage.getInstance().deleteAllData();
    }
}
