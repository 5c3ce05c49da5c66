package com.zenvivo.tellus.widget.web

import androidx.annotation.Keep

/**
 * 是否安装APP 参数
 */
@Keep
data class IsInstallApp(val appName:String?)
