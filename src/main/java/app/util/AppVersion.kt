package app.util

import android.content.Context
import android.os.Build

/**
 * 应用版本与设备信息，用于请求头。
 */
object AppVersion {

    /**
     * 本应用的 versionName；context 为空或读取失败时返回空串。
     */
    @JvmStatic
    fun getVersionName(context: Context?): String {
        if (context == null) return ""
        return try {
            // versionName may be null in the manifest; that and any lookup exception both give the
            // empty string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Never null: empty string when the build field is missing.
     */
    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getDeviceBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getDeviceName(): String = Build.MODEL ?: ""
}
