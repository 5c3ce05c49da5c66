package com.zenvivo.fininfo.utils

import android.content.Context
import android.content.Intent

/**
 * 书架页的下载记录：新版本安装包下载完成后，把文件名广播给本应用（extra "apkName"）。
 */
object BookShelfUtils {

    const val ACTION_DOWNLOAD_FINISHED = "com.zenvivo.accompany.DOWNLOAD_FINISHED"

    @JvmStatic
    fun recordDownload(context: Context, fileName: String) {
        val intent = Intent(ACTION_DOWNLOAD_FINISHED)
        // Limited to this app's package, so no other app receives the file name.
        intent.setPackage(context.packageName)
        intent.putExtra("apkName", fileName)
        context.sendBroadcast(intent)
    }
}
