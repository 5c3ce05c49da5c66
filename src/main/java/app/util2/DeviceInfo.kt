/*
 * Builds three strings in the same key/value format. The device and network strings read the
 * application from HCApplication, so a null application gives empty or null-derived values.
 */
package app.util2

import android.app.Application
import app.util.AppVersion
import app.util.DisplayUtils
import com.zenvivo.tellus.HCApplication

/**
 * 设备信息生成。
 *
 * 各项信息按 "key/value" 形式拼接，并以空格分隔：
 * 设备字段、网络状态（网络类型 + VPN）、越狱（root）状态。
 */
object DeviceInfo {
    /**
     * Sent as the hc_project value. It is fixed here, not read from the build.
     */
    private const val PROJECT_VERSION = "5.7.3"

    /**
     * 将项目版本、系统与设备、屏幕参数及设备 id 拼接为字符串。
     */
    @JvmStatic
    fun buildHeaderString(): String {
        val context: Application? = HCApplication.application
        // mapOf keeps insertion order, so the output always starts with hc_project/5.7.3 and ends
        // with device-id. A null value is printed as the text null.
        val headerMap = mapOf(
            "hc_project" to PROJECT_VERSION,
            "os-ver" to AppVersion.getOsVersion(),
            "device-brand" to AppVersion.getDeviceBrand(),
            "device-name" to AppVersion.getDeviceName(),
            "screen-pix" to ResourceUtils.screenSize,
            "screen-scale" to ResourceUtils.densityBucket,
            "screen-dpi" to ResourceUtils.densityDpi,
            "device-id" to DisplayUtils.getDeviceId(context)
        )
        return headerMap.entries.joinToString(separator = " ") { "${it.key}/${it.value}" }
    }

    /**
     * 网络类型与 VPN 状态；拿不到 Application 时两项均为空串。
     */
    @JvmStatic
    fun getNetworkState(): String {
        val context = HCApplication.application
        // If the application is null, both values fall back to an empty string, giving "type/
        // vpn-on/".
        val networkType = context?.let { it.getNetworkType() } ?: ""
        val vpnConnected = context?.let { it.isVpnConnected() } ?: ""
        val networkStateMap = mapOf(
            "type" to networkType,
            "vpn-on" to vpnConnected
        )
        return networkStateMap.entries.joinToString(separator = " ") { "${it.key}/${it.value}" }
    }

    @JvmStatic
    fun getJailBrokenState(): String {
        // There is only one entry, so the result has no separator, for example jail-broken/true
        // when isRooted is true.
        val jailBrokenMap = mapOf("jail-broken" to ResourceUtils.isRooted)
        return jailBrokenMap.entries.joinToString(separator = " ") { "${it.key}/${it.value}" }
    }
}
