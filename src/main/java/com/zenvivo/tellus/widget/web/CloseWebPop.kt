package com.zenvivo.tellus.widget.web

import androidx.annotation.Keep

/**
 * webView回退参数
 * @property popN 回退web页面层数
 * @property closeType 回退类型 0 关闭页面 1 关闭弹窗
 */
@Keep
data class CloseWebPop(val popN: Int?, val closeType: Int?) {
    companion object {
        /**
         * Matches closeType 0, which closes the whole page.
         */
        const val TYPE_CLOSE_PAGE = 0
        /**
         * Matches closeType 1, which closes only a dialog.
         */
        const val TYPE_CLOSE_DIALOG = 1
    }
}
