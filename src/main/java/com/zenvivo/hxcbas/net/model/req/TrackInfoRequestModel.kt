/*
 * Carries a request body whose snake_case JSON keys come from Gson's SerializedName; unannotated
 * fields keep their property names.
 */
package com.zenvivo.hxcbas.net.model.req

import com.google.gson.annotations.SerializedName

/**
 * Token, produceId and sign may be null; msgEncrypt, queueId and sendTime may not.
 */
data class TrackInfoRequestModel(
    @SerializedName("msg_encrypt")
    val msgEncrypt: String,
    val token: String?,
    @SerializedName("produce_id")
    val produceId: String?,
    @SerializedName("queue_id")
    val queueId: Int,
    val sign: String?,
    @SerializedName("send_time")
    val sendTime: Long
)
