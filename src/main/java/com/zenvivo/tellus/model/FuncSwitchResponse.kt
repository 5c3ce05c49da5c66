/*
 * Two integer switch values; @Keep keeps the class through code shrinking.
 */
package com.zenvivo.tellus.model

import androidx.annotation.Keep

@Keep
data class FuncSwitchResponse(
    val langSwitchButton: Int,
    val personalCardSwitch: Int
)
