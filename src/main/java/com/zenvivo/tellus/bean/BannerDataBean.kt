/*
 * Banner item holding three integers: resId, title and content.
 */
package com.zenvivo.tellus.bean

import androidx.annotation.Keep

@Keep
data class BannerDataBean(
    var resId: Int,
    val title: Int,
    val content: Int
)
