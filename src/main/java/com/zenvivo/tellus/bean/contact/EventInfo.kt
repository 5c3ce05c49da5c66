/*
 * Pairs one contact event date string with its type label, both nullable.
 */
package com.zenvivo.tellus.bean.contact

import androidx.annotation.Keep

@Keep
data class EventInfo(
    var date: String? = null,
    var type: String? = null,
)
