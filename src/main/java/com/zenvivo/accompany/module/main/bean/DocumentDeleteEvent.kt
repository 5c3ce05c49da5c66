package com.zenvivo.accompany.module.main.bean

import android.view.View
import com.zenvivo.accompany.module.reader.model.data.DocumentInfo

/**
 * 文档的删除/操作事件：action 1 点了列表第 position 行的删除按钮（view），
 * action 3 点了悬浮的朗读图标（正在朗读的文档）。
 */
class DocumentDeleteEvent(val action: Int, val position: Int, val documentInfo: DocumentInfo?, val view: View?) {

    /**
     * Used for action 3: there is no row, so position is -1 and view is null.
     */
    constructor(action: Int, documentInfo: DocumentInfo?) : this(action, -1, documentInfo, null)
}
