/*
 * Mutable bridge message whose six fields are all nullable and default to null.
 */
package com.zenvivo.tellus.widget.web

import androidx.annotation.Keep

@Keep
data class WebViewJsBridgeMessage(
    var data: Any? = null,
    var type: String? = null,
    var callbackId: String? = null,
    var handlerName: String? = null,
    var responseId: String? = null,
    var responseData: Any? = null,
)
