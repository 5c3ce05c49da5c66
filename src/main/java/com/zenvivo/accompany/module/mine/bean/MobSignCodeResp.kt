/*
 * Serializable data class pairing a nullable userId with a nullable msgcode string.
 */
package com.zenvivo.accompany.module.mine.bean

import java.io.Serializable

data class MobSignCodeResp(var userId: String?, var msgcode: String?) :
    Serializable
