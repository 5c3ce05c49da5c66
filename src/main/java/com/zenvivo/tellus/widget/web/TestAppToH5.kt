/*
 * Carries one nullable method string; @Keep stops shrinkers removing it.
 */
package com.zenvivo.tellus.widget.web

import androidx.annotation.Keep

@Keep
internal data class TestAppToH5(val method: String?)
