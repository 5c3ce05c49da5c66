/*
 * Groups notification settings for the app, SMS and email channels, plus a nullable email address.
 */
package com.zenvivo.tellus.bean.mine

import androidx.annotation.Keep

/**
 * Every field is mutable, and each all-notice flag defaults to -1 when the constructor is not
 * given one.
 */
@Keep
data class NotificationSwitchBean(
    var enable: Int?,
    var appIntent: String?,
    var appNoticeAllFlag: Int = -1,

    var smsEnable: Int?,
    var smsIntent: String?,
    var smsNoticeAllFlag: Int = -1,

    var emailEnable: Int?,
    var emailIntent: String?,

    var email: String?,
    var emailNoticeAllFlag: Int = -1
)
