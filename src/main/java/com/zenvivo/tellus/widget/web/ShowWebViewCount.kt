/*
 * Carries one nullable type string; @Keep stops shrinkers removing it.
 */
package com.zenvivo.tellus.widget.web

import androidx.annotation.Keep

@Keep
internal data class ShowWebViewCount(val type: String?)
