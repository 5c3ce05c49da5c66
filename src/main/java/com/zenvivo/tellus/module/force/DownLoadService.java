/*
 * Background service that enqueues an APK download with the system DownloadManager and registers
 * for download-complete broadcasts. onStartCommand registers the receiver and, given an intent,
 * calls startDownload. startDownload records the file name and download id that the static
 * accessors expose. Once notified, the ContentObserver polls progress every 500 ms on a scheduler
 * thread, and unregisterObserver stops that polling.
 */
package com.zenvivo.tellus.module.force;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.util.AppLog;
import app.core.main.module.download.DownloadCompleteReceiver;
import app.core.main.module.download.DownloadProgressPoller;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownLoadService extends Service {

    /**
     * Assigned only in startDownload; queryDownloadStatus needs it non-null.
     */
    public DownloadManager downloadManager;
    public String fileName;
    /**
     * Id returned by enqueue; it is 0 until a download has been started.
     */
    public long downloadId;
    public BroadcastReceiver receiver;

    public DownloadProgressObserver mObserver = new DownloadProgressObserver();

    /**
     * Static accessors hand this service's state and calls to other classes.
     */
    public static void unregisterObserverOf(DownLoadService service) {
        service.unregisterObserver();
    }

    public static String getFileNameOf(DownLoadService service) {
        return service.fileName;
    }

    public static long getDownloadIdOf(DownLoadService service) {
        return service.downloadId;
    }

    public static int[] queryDownloadStatusOf(DownLoadService service, long downloadId) {
        return service.queryDownloadStatus(downloadId);
    }

    public class DownloadProgressObserver extends ContentObserver {
        public ScheduledExecutorService scheduler;
        public final int type = 1;

        public DownloadProgressObserver() {
            super(mHandler);
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            // Each onChange adds another 500 ms periodic task on the same single thread, starting
            // at once. After stop(), this call is rejected with RejectedExecutionException.
            scheduler.scheduleAtFixedRate(new DownloadProgressPoller(DownLoadService.this, this), 0, 500, TimeUnit.MILLISECONDS);
        }

        /**
         * Shutting down the scheduler keeps the periodic polls from running again.
         */
        public void stop() {
            scheduler.shutdown();
        }
    }

    /**
     * Logs progress from arg1 and arg2: 250 of 1000 logs 0.25. An arg2 of 0 gives Infinity or NaN
     * rather than an exception.
     */
    public static class DownloadProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppLog.e("xx", "msg.arg1 -> " + msg.arg1);
            AppLog.e("xx", "msg.arg2 -> " + msg.arg2);
            AppLog.e("xx", "c -> " + msg.arg1 * 1.0F / msg.arg2);
        }
    }

    public DownloadProgressHandler mHandler = new DownloadProgressHandler();

    /**
     * Returns {bytes so far, total bytes, status} for the id; with no matching row the result
     * stays {-1, -1, 0}. The cursor is closed in finally even when a column lookup throws.
     */
    public final int[] queryDownloadStatus(long downloadId) {
        int[] vals = {-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                vals[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                vals[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                vals[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vals;
    }

    /**
     * Stops polling before detaching the observer from the content resolver.
     */
    public final void unregisterObserver() {
        if (mObserver != null) {
            mObserver.stop();
            getContentResolver().unregisterContentObserver(mObserver);
        }
    }

    public final void startDownload(String downloadUrl) {
        AppLog.e("xx", downloadUrl);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setMimeType("application/vnd.android.package-archive");
        fileName = downloadUrl.split("/")[downloadUrl.split("/").length - 1];
        AppLog.e("xx", fileName);
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("下载新版本");
        downloadId = downloadManager.enqueue(request);
    }

    public DownLoadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        receiver = new DownloadCompleteReceiver(this);
        //注册下载完成广播
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // A null intent skips the download, but the receiver above is still registered.
        if (intent != null) {
            String downloadUrl = intent.getStringExtra("download_url");
            startDownload(downloadUrl);
        }
        // If the process is killed, the system restarts the service with the last intent, so the
        // download is enqueued again.
        return START_REDELIVER_INTENT;
    }
}
