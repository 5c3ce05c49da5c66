/*
 * Serializable event holding a record id and an origin code, with FROM_DIALOG and FROM_LIST
 * constants for that code.
 */
package com.zenvivo.accompany.module.folder.event

import java.io.Serializable

class EventRecordDelete(var id: String?, var from: Int) : Serializable {
    companion object {
        const val EVENT_RECORD_DELETE = "EVENT_RECORD_DELETE"
        const val NEED_SHOW_ITEM = "NEED_SHOW_ITEM"

        const val FROM_DIALOG = 1
        const val FROM_LIST = 2
    }
}
