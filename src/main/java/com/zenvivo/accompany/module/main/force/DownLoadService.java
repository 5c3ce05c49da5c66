package com.zenvivo.accompany.module.main.force;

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
import androidx.annotation.Nullable;

import com.zenvivo.fininfo.utils.BookShelfUtils;
import com.zenvivo.fininfo.utils.LogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownLoadService extends Service {

    private DownloadManager downloadManager;
    private long downloadId;
    private BroadcastReceiver receiver;
    private String fileName;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (completedId != downloadId) {
                    return;
                }
                if (queryProgress(downloadId)[2] != DownloadManager.STATUS_SUCCESSFUL) {
                    stopObserver();
                    stopSelf();
                    return;
                }
                LogUtils.e("下载成功！");
                stopObserver();
                BookShelfUtils.recordDownload(DownLoadService.this,fileName);
                InstallUtils.installer.install(context,fileName);
                stopSelf();
            }
        };

        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        if(null != intent){
            startDownload(intent.getStringExtra("download_url"));
        }
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private ProgressObserver progressObserver = new ProgressObserver();
    ProgressHandler progressHandler = new ProgressHandler();

    private void startDownload(String info){
        LogUtils.e(info);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info));
        request.setMimeType("application/vnd.android.package-archive");

        fileName = info.split("/")[info.split("/").length - 1];
        LogUtils.e(fileName);
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("下载新版本");

        downloadId = downloadManager.enqueue(request);
    }


    private class ProgressObserver extends ContentObserver {

        private ScheduledExecutorService executor;
        final int progressWhat = 0x001;

        public ProgressObserver() {
            super(progressHandler);
            executor = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    reportProgress();
                }

                private void reportProgress() {
                    int[] bytesAndStatus = queryProgress(downloadId);
                    progressHandler.sendMessage(progressHandler.obtainMessage(
                            progressWhat, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
                }

            }, 0, 500, TimeUnit.MILLISECONDS);
        }

        public void stop() {
            executor.shutdown();
        }
    }

    /**
     * 查询进度
     *
     * @param downloadId 标识下载项的id
     * @return 长度为3的数组：int[0] 已下载的字节数；int[1] 总字节数；int[2] 状态标识
     */
    private int[] queryProgress(long downloadId) {
        int bytesAndStatus[] = {-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                // 已下载字节数
                bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bytesAndStatus;
    }

    private static class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.e("msg.arg1 -> "+(msg.arg1));
            LogUtils.e("msg.arg2 -> "+(msg.arg2));
            LogUtils.e("c -> "+(msg.arg1 * 1.0f / msg.arg2));
        }
    }

    private void stopObserver() {
        if (progressObserver != null) {
            progressObserver.stop();
            this.getContentResolver().unregisterContentObserver(progressObserver);
        }
    }

}
