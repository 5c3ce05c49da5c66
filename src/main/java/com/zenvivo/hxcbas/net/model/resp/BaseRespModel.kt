/*
 * Shared response envelope: code zero means success, and any other code means failure.
 */
package com.zenvivo.hxcbas.net.model.resp

open class BaseRespModel {
    var code: Int = 0
    var msg: String = ""

    val isSuccess get() = code == 0
}
