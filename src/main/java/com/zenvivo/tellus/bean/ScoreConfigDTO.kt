/*
 * Pairs a non-null integer score with an optional list of labels.
 */
package com.zenvivo.tellus.bean

import androidx.annotation.Keep

@Keep
data class ScoreConfigDTO(
    var score: Int,
    var label: MutableList<String>?,
)
