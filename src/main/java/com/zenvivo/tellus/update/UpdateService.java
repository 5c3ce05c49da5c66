/*
 * Downloads an APK from the URL in the start intent's apkUrl extra to a path from DeviceUtils. It
 * shows progress in notification 1 and, on success, launches installation before stopping itself.
 * The downloading flag is shared between onStartCommand and the download callback, so repeated
 * starts during a download are ignored. On failure or a null intent it reports failure and stops.
 */
package com.zenvivo.tellus.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.zenvivo.tellus.R;

import java.io.File;

import app.api2.AssistantApi;
import app.util.AppLog;
import app.util.DisplayUtils;
import app.util.ToastUtils;

import app.util2.DeviceUtils;
import app.util2.NotificationHelper;

import callback.DownloadCallback;

public class UpdateService extends Service {
    private final String TAG = UpdateService.class.getSimpleName();
    private final String channelId = "hicall";
    private String apkUrl;
    private String apkPath;

    //是否已经在下载
    private boolean downloading = false;

    @Override
    public void onCreate() {
        // On API 26 and above the service enters the foreground at creation, before any command
        // arrives.
        if (Build.VERSION.SDK_INT >= 26) {
            showForegroundNotification();
        }
        AppLog.debug(TAG, "UpdateService onCreate()");
        // The path is fixed per service instance, so each download replaces the same file.
        apkPath = DeviceUtils.getApkDownloadPath(channelId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the foreground with true also removes its notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug(TAG, "UpdateService onStartCommand()");
        // A null intent can arrive when the system restarts the service; with no URL the service
        // reports failure and stops.
        if (intent == null) {
            showProgressNotification(getString(R.string.app_upgrade_download_fail), -1);
            stopSelf();
        } else {
            apkUrl = intent.getStringExtra("apkUrl");
            downloadApk(apkUrl, apkPath);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs at most one download at a time; the flag is reset in the success and failure callbacks.
     */
    private void downloadApk(String apkUrl, final String apkPath) {
        if (downloading) {
            return;
        }
        downloading = true;

        File file = new File(apkPath);
        // An old file at the path is removed first so the download writes a fresh file.
        if (file.exists()) {
            file.delete();
        }

        AssistantApi.uploadFile(apkUrl, file, new DownloadCallback() {
            @Override
            public void onStart() {
                ToastUtils.showToast(getString(R.string.app_upgrade_app_start_loading));
                showProgressNotification(getString(R.string.app_upgrade_app_start_loading), 0);
            }

            @Override
            public void onProgress(int progress) {
                showProgressNotification(getString(R.string.app_upgrade_download_progressing), progress);
            }

            @Override
            public void onSuccess(File file) {
                downloading = false;
                showProgressNotification(getString(R.string.app_upgrade_download_sucess), 100);
                // Installation reads from apkPath, the same file the download wrote.
                DisplayUtils.installApk(getApplicationContext(), apkPath);
                stopSelf();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure(int statusCode, @Nullable String errorMsg, @Nullable Throwable error) {
                downloading = false;
                showProgressNotification(getString(R.string.app_upgrade_download_fail), -1);
                stopSelf();
            }
        });
    }

    /**
     * Uses ID 1, the same as the progress notifications, so they replace this one.
     */
    private void showForegroundNotification() {
        String title = getString(R.string.app_upgrade_title);
        String msg = getString(R.string.app_upgrade_msg);
        startForeground(1, new NotificationHelper(this)
                .setFlags(Notification.FLAG_AUTO_CANCEL)
                .setOnlyAlertOnce2(true)
                .buildNotification(title, msg, R.mipmap.logo));
    }

    /**
     * progress -1 means failure and takes the cancel path, 100 means completion, and any other
     * value is drawn as a running 0–100 bar; the posting cases all use ID 1.
     */
    protected void showProgressNotification(String title, int progress) {
        // The tap intent comes from DisplayUtils.buildInstallIntent for apkPath, and only the
        // completed notification attaches it.
        Intent appIntent = DisplayUtils.buildInstallIntent(this, apkPath);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, appIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.update_notification_view);
        contentView.setProgressBar(R.id.pb, 100, progress, false);
        contentView.setTextViewText(R.id.tvTitle, title);
        NotificationHelper helper = new NotificationHelper(this);
        NotificationManager manager = helper.getNotificationManager();
        if (progress == -1) {
            helper.cancelAll2();
        } else if (progress == 100) {
            // On completion the bar is hidden and the notification gets the tap intent and maximum
            // priority.
            contentView.setViewVisibility(R.id.pb, View.GONE);
            Notification notification = helper.setContentIntent(contentIntent)
                    .setContentView(contentView)
                    .setPriority2(Notification.PRIORITY_MAX)
                    .setFlags(Notification.FLAG_AUTO_CANCEL)
                    .setOnlyAlertOnce2(true)
                    .buildNotification(title, title, R.drawable.logo);
            manager.notify(1, notification);
        } else {
            contentView.setViewVisibility(R.id.pb, View.VISIBLE);
            Notification notification = helper.setContentView(contentView)
                    .setFlags(Notification.FLAG_AUTO_CANCEL)
                    .setOnlyAlertOnce2(true)
                    .buildNotification(title, title, R.drawable.logo);
            manager.notify(1, notification);
        }
    }
}
