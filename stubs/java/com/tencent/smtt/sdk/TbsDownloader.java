// Stand-in for Tencent X5 (TBS) SDK's TbsDownloader (not served here). No X5 core can be had here, so a download
// never starts: nothing is ever downloading and the WebViews keep running on the system android.webkit engine.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {
    public static boolean isDownloading() {
        return false;
    }

    public static void startDownload(Context context) {
    }
}
