/*
 * Holds a url and optional request headers, which default to null.
 */
package com.zenvivo.tellus.widget.web

import androidx.annotation.Keep

@Keep
data class RequestInfo(

    val url: String,
    val headers: Map<String, String>? = null

)
