/*
 * Carries an update-check result whose fields may all be null.
 */
package com.zenvivo.tellus.bean

import androidx.annotation.Keep

/**
 * 检查更新
 */
@Keep
data class UpdateCheckData(
    val latestFlag: Boolean?,
    val latestVersion: String?,
    val state: Int?,
    val forceUpdate: Boolean?,// 是否强制升级
    val downloadUrl: String?, // 下载地址
    val releaseNotes: String?
) {
    /**
     * Returns forceUpdate as is; null is not mapped to false.
     */
    fun isForceUpdate(): Boolean? = forceUpdate
}
