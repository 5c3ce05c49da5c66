/*
 * Holds one contact address string and its type label; both may be null.
 */
package com.zenvivo.tellus.bean.contact

import androidx.annotation.Keep

@Keep
data class AddressInfo(
    var address: String? = null,
    var type: String? = null,
)
