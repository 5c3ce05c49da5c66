/*
 * Pairs one contact email address with its type label; both may be null.
 */
package com.zenvivo.tellus.bean.contact

import androidx.annotation.Keep

@Keep
data class EmailInfo(
    var address: String? = null,
    var type: String? = null,
)
