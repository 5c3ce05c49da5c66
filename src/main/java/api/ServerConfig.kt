package api

import app.api2.BaseUrlProvider
import java.nio.charset.Charset

/**
 * 通话记录分享页的地址：基址后接记录的 shareId 即为可分享的 H5 页面。
 */
object ServerConfig {

    /**
     * Ends in a slash so a shareId appended directly forms the page path, e.g. record_share/abc.
     */
    private const val SHARE_PATH = "/callout-lite/app/record_share/"

    @JvmStatic
    fun getShareBaseUrl(): String = BaseUrlProvider.getBaseUrl() + SHARE_PATH

    /**
     * 请求体的编码（与请求头声明的 UTF-8 一致）。
     */
    val charset: Charset = Charsets.UTF_8

    @JvmStatic
    val ShareHost: String
        get() = getShareBaseUrl()
}
