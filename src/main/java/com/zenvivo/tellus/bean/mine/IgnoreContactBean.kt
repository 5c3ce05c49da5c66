/*
 * Describes a contact record with id, type, number, name, province, city and creation time, all
 * nullable.
 */
package com.zenvivo.tellus.bean.mine

import androidx.annotation.Keep

@Keep
data class IgnoreContactBean(
    val id: String?,
    val companyId: Int?,
    val type: Int?,
    val num: String?,
    val name: String?,
    val province: String?,
    val city: String?,
    val createTime: String?,
)
