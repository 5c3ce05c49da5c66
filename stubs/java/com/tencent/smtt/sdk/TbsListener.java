// Stand-in for Tencent X5 (TBS) SDK's TbsListener (not served here): the X5 core download/install callbacks.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
