/*
 * Gson model for the tracking config response, built on the shared code and message envelope.
 */
package com.zenvivo.hxcbas.net.model.resp

import com.google.gson.annotations.SerializedName

/**
 * @Description    获取埋点配置返回数据类
 */
class TrackConfigRespModel : BaseRespModel() {

    var data: TrackConfigData? = null

    class TrackConfigData {
        var ak = ""

        @SerializedName("batch_size")
        var batchSize =20

        @SerializedName("buffer_s")
        var bufferS = 10

        @SerializedName("config_version")
        var configVersion = ""
    }
}
