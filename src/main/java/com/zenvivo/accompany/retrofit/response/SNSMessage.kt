package com.zenvivo.accompany.retrofit.response

/**
 * 用户资料接口的应答：errorCode 0 为成功，errorMsg 为服务器的提示。
 */
class SNSMessage<T> {
    /**
     * Defaults to 0, so a body without errorCode reads as success.
     */
    var errorCode: Int = 0
    var errorMsg: String? = null
    var data: T? = null
}
