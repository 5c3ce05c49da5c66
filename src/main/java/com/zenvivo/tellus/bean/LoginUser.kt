/*
 * Carries a login result: token, client registration id, user id and phone number, all nullable,
 * plus a new-user flag that defaults to false.
 */
package com.zenvivo.tellus.bean

import androidx.annotation.Keep

@Keep
data class LoginUser(

    /**
     * 登录token
     */
    var token: String?,

    /**
     * 客户端注册id
     */
    var regId: String?,

    /**
     * 用户id
     */
    var thsId: String?,

    /**
     * 手机号码
     */
    val phoneNum: String?,

    /**
     * **_true_**:新用户
     */
    val newUser:Boolean? = false
)
