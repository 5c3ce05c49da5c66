/*
 * Describes one serializable feedback form: a name plus score, secondary-label and user-message
 * sections, each with an enable flag, a tip and a required flag, with all fields nullable.
 */
package com.zenvivo.tellus.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class FeedBackDTO(
    var feedbackName: String?,
    var scoreEnable: Boolean?,
    var scoreTip: String?,
    var scoreRequired: Boolean?,
    var scoreConfig: MutableList<ScoreConfigDTO>?,
    var secondaryEnable: Boolean?,
    var secondaryTip: String?,
    var secondaryLabel: MutableList<String>?,
    var secondaryRequired: Boolean?,
    var userMessageEnable: Boolean?,
    var userMessageTip: String?,
    var userMessageRequired: Boolean?,
) : Serializable
