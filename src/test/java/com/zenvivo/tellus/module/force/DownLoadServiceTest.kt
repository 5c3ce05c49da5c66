package com.zenvivo.tellus.module.force

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownLoadServiceTest {

    @Test
    fun theCompletedDownloadGoesToTheInstallerAndTheServiceStops() {
        val app = RuntimeEnvironment.getApplication()
        val url = "http://127.0.0.1:8080/files/tellus-2.apk"
        // The service reads the APK address from the download_url extra.
        val service = Robolectric.buildService(DownLoadService::class.java, Intent().putExtra("download_url", url))
            .create().startCommand(0, 1).get()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // The download is queued with DownloadManager for exactly that address.
        assertEquals(Uri.parse(url), shadowOf(downloads.getRequest(service.downloadId)).uri)
        // Robolectric's DownloadManager never finishes a download by itself, so the status is set
        // by hand.
        shadowOf(downloads.getRequest(service.downloadId)).status = DownloadManager.STATUS_SUCCESSFUL

        // The completion broadcast names the download id the service keeps.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, service.downloadId))
        shadowOf(Looper.getMainLooper()).idle()

        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The installer is opened on the downloaded file, whose name ends as the URL's does.
        assertTrue(install.data.toString().endsWith("/tellus-2.apk"))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aFailedDownloadIsNotInstalledAndTheServiceStops() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(DownLoadService::class.java, Intent().putExtra("download_url", "http://127.0.0.1:8080/files/tellus-2.apk"))
            .create().startCommand(0, 1).get()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // A failed status must start no installer, yet the service must still stop.
        shadowOf(downloads.getRequest(service.downloadId)).status = DownloadManager.STATUS_FAILED

        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, service.downloadId))
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
