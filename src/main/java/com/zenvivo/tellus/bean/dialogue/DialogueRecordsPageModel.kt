/*
 * Wraps one page of dialogue records; the guide is shown only when guideFlag equals 1.
 */
package com.zenvivo.tellus.bean.dialogue

data class DialogueRecordsPageModel(
    val totalCount: Int,
    val guideFlag: Int?,
    val list: List<DialogueRecordItemModel>
) {
    fun isShowGuide(): Boolean {
        return guideFlag != null && guideFlag == 1
    }
}
