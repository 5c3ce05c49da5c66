/*
 * Wraps the fetched pops with the request time and a lifetime, both in seconds, and reports when
 * that lifetime has run out.
 */
package com.global.oem.biz_advertisement_poplayer.model.pop

import com.google.gson.annotations.SerializedName

data class PopsWithExpirationInfo(
    @SerializedName("requestTime")
    val requestTime: Long,
    @SerializedName("expiration")
    val expiration: Long,
    @SerializedName("popLayerPopConfigVOs")
    val pops: List<Pop>
) {
    val isExpired: Boolean
        get() {
            val now = System.currentTimeMillis() / 1000
            val time = now - requestTime
            // Strictly greater: with requestTime 1000 and expiration 60, the data is still fresh
            // at 1060 and expired at 1061.
            return time > expiration
        }
}
