package com.zenvivo.tellus.widget.web

import androidx.annotation.Keep

/**
 * description：用于js传递是否允许物理返回手势标识
 */
@Keep
internal data class JsSlideData(val slideEnabled: Boolean?)
