package com.zenvivo.tellus.widget.web

import androidx.annotation.Keep

/**
 * scheme跳转参数
 * @property schemeUrl h5 schema跳转地址
 * @property needCloseH5 是否需要关闭h5页面
 */
@Keep
data class JsSchemeData(val schemeUrl: String?, val needCloseH5: Boolean? = false)
