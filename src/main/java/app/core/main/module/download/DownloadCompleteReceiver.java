package app.core.main.module.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.zenvivo.tellus.module.force.DownLoadService;

import java.io.File;

import app.util.AppLog;
import app.util.DisplayUtils;

/**
 * DownLoadService's end of download: when its own download completes, stops the progress observer,
 * hands the APK to the installer and stops the service.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    private final DownLoadService service;

    public DownloadCompleteReceiver(DownLoadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // The completion broadcast covers every DownloadManager download; others are ignored, and
        // a missing id reads as -1.
        if (completedId != DownLoadService.getDownloadIdOf(service)) {
            return;
        }
        // Index 2 is the status; any status other than success stops the service without
        // installing.
        if (DownLoadService.queryDownloadStatusOf(service, completedId)[2] != DownloadManager.STATUS_SUCCESSFUL) {
            DownLoadService.unregisterObserverOf(service);
            service.stopSelf();
            return;
        }
        AppLog.e("xx", "下载成功！");
        // Unregistered before installing so progress polling ends with the download.
        DownLoadService.unregisterObserverOf(service);
        File apk = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                DownLoadService.getFileNameOf(service));
        DisplayUtils.installApk(context, apk.getAbsolutePath());
        service.stopSelf();
    }
}
