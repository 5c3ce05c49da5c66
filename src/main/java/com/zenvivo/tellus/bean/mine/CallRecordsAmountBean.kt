/*
 * Carries nullable call-record counts for the current week and in total.
 */
package com.zenvivo.tellus.bean.mine

import androidx.annotation.Keep

@Keep
data class CallRecordsAmountBean(
    val currentWeekRecordCount: Int?,
    val totalRecordCount: Int?
)
