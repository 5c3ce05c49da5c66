/*
 * Sets up the X5 web core through QbSdk in a fixed order. Settings are applied first, then a
 * listener that only logs download and install progress is registered, and only then does
 * environment initialisation begin. If view initialisation reports failure and no core download is
 * running, the SDK state is reset, the settings are applied again, and a fresh download is
 * started. Every call into the SDK after the first settings step uses the application context.
 */
package webview

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.util.DisplayUtils
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsDownloader
import com.tencent.smtt.sdk.TbsListener

object X5Initializer {

    @JvmStatic
    fun initX5(context: Context) {
        // 1. 设置 TBS 预配置,注意务必在initX5之前调用此方法
        applyTbsSettings(context)

        // Only writes log lines; download and install results trigger no further action here.
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(i: Int) {
                Log.d("X5Init", "onDownloadFinish$i")
            }

            override fun onInstallFinish(i: Int) {
                Log.d("X5Init", "onInstallFinish$i")
            }

            override fun onDownloadProgress(i: Int) {
                Log.d("X5Init", "onDownloadProgress$i")
            }
        })

        QbSdk.initX5Environment(context.applicationContext, object : QbSdk.PreInitCallback {
            // Left empty; only the view-init result below drives the retry logic.
            override fun onCoreInitFinished() {
            }

            override fun onViewInitFinished(isSuccess: Boolean) {
                // 2. 监听 X5 是否初始化完成
                Log.d("X5Init", "onViewInitFinished is $isSuccess")
                // On success nothing more happens; the recovery below runs only after a reported
                // failure.
                if (!isSuccess) {
                    // X5 初始化失败，检查是否已下载
                    if (!TbsDownloader.isDownloading()) {
                        // 4. 确认未下载,执行清除历史数据并重新下载
                        QbSdk.reset(context.applicationContext)
                        // 重新设置 TBS 配置
                        applyTbsSettings(context.applicationContext)
                        TbsDownloader.startDownload(context.applicationContext)
                    }
                }
            }
        })
    }

    /**
     * Passes two loader switches to initTbsSettings and a Bundle holding the device serial to
     * setUserID. It also allows the core to download over non-Wi-Fi networks.
     */
    private fun applyTbsSettings(context: Context) {
        // 设置预配置参数
        var tbsMap = mapOf<String, Any>("use_speedy_classloader" to true,
            "use_dexloader_service" to true
        )
        var tbsSettings = Bundle()
        tbsSettings.putString("serial", DisplayUtils.getSerial())
        QbSdk.initTbsSettings(tbsMap)
        QbSdk.setUserID(context, tbsSettings)
        QbSdk.setDownloadWithoutWifi(true)

    }
}
