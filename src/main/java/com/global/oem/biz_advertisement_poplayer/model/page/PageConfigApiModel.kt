/*
 * Wraps the nullable page rule list with an open-all flag accepting only "1" or "0".
 */
package com.global.oem.biz_advertisement_poplayer.model.page

import com.google.gson.annotations.SerializedName

data class PageConfigApiModel(@SerializedName("open_all") val openAll: String,
                         @SerializedName("list") val pageList: List<PageApiModel>?) {

    fun isOpenAllValid(): Boolean {
        return "1" == openAll || "0" == openAll
    }
}
