/*
 * Wraps a nullable intent list; @Keep retains it during code shrinking.
 */
package com.zenvivo.tellus.model

import androidx.annotation.Keep

@Keep
data class IntentsResponse(
    val intents: List<IntentBean>?
)
