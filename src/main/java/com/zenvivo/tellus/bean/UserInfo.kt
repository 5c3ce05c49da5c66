package com.zenvivo.tellus.bean

import androidx.annotation.Keep

/**
 * 用户信息
 */
@Keep
data class UserInfo(
    var id: Int?,
    var username: String?,
    var accountName: String?,
    var code: String?,
    var contactPhone: String?,
    var fullPhone: String?,
    var headPortrait: String?,
    var thsUserId: String?,
    var isoCountry: String?
)
