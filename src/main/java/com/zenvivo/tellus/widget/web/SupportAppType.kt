/*
 * Pairs a nullable type with a needCloseH5 flag that defaults to false.
 */
package com.zenvivo.tellus.widget.web

import androidx.annotation.Keep

@Keep
internal data class SupportAppType(val type: String?, val needCloseH5: Boolean? = false)
