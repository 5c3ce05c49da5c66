/*
 * One carrier entry with an id, a name, a selection flag, and nullable open and close strings for
 * refuse, no-answer, shutdown and all.
 */
package com.zenvivo.tellus.bean

import androidx.annotation.Keep

@Keep
data class CarrierData(
    var id: String?,
    var name:String?,
    var isSelect: Boolean,
    var refuseOpen: String?,
    var refuseClose: String?,
    var noAnswerOpen: String?,
    var noAnswerClose: String?,
    var shutdownOpen: String?,
    var shutdownClose: String?,
    var allOpen: String?,
    var allClose: String?
)
