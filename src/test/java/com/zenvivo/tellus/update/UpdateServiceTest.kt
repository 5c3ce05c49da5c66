package com.zenvivo.tellus.update

import android.content.Intent
import android.os.Looper
import app.util2.DeviceUtils
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class UpdateServiceTest {

    @Test
    fun fetchesTheApkFromItsUrlAndOpensTheInstaller() {
        val apk = ByteArray(20000) { (it % 251).toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/tellus.apk") { exchange ->
            exchange.sendResponseHeaders(200, apk.size.toLong())
            exchange.responseBody.use { it.write(apk) }
        }
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val url = "http://127.0.0.1:${server.address.port}/tellus.apk"
            Robolectric.buildService(UpdateService::class.java, Intent().putExtra("apkUrl", url)).create().startCommand(0, 1)

            var install: Intent? = null
            val deadline = System.currentTimeMillis() + 10_000
            while (install == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                install = shadowOf(app).nextStartedActivity
            }

            assertNotNull(install)
            assertEquals(Intent.ACTION_VIEW, install!!.action)
            assertArrayEquals(apk, File(DeviceUtils.getApkDownloadPath("hicall")).readBytes())
        } finally {
            server.stop(0)
        }
    }
}
