/*
 * Carrier list holding a mobileCarrier string, a nullable list of CarrierData and non-null notes.
 */
package com.zenvivo.tellus.bean

import androidx.annotation.Keep

@Keep
data class CarrierListData(
    var mobileCarrier: String?,
    var supportCarriers: List<CarrierData>?,
    var notes: String
)
