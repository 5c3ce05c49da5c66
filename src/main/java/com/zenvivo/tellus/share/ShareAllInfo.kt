package com.zenvivo.tellus.share

import androidx.annotation.Keep

/**
 * Every field is nullable with a default, so a payload that leaves a field out still yields an
 * instance; shareActionType 1 marks a picture share here.
 */
@Keep
data class ShareAllInfo(
    //分享样式 普通分享(0)或分享图片(1),不传默认为普通分享
    var shareActionType: Int? = 0,
    //分享类型
    var shareType: Int? = 0,
    //主图url
    var mainImageUrl: String? = null,
    //是否动态添加二维码
    var shouldAddQrCode: Boolean? = true,
    //分享链接url
    var url: String? = null,
    //logo图片url
    var logoImageUrl: String? = null,
    //标题
    var title: String? = null,
    //分享文案(描述)
    var content: String? = null,
    //vip时长天数
    var vipChangeDays: Int? = null

)
