/*
 * Gson model for the access token response: the shared code and message, plus an optional data
 * block holding the token, produce id, sign and config version.
 */
package com.zenvivo.hxcbas.net.model.resp

import com.google.gson.annotations.SerializedName

/**
 * @Description    获取accessToken返回数据类
 */
class AccessTokenRespModel : BaseRespModel() {

    var data: AccessTokenData? = null

    //获取accessToken返回token数据类
    class AccessTokenData {
        var token: String = ""

        @SerializedName("produce_id")
        var produceId: String = ""
        var sign: String = ""

        @SerializedName("config_version")
        var configVersion: String = ""
    }
}
