/*
 * Request data for loading pops on one page, combining page id, timing fields, the page's API
 * model and a global open flag.
 */
package com.global.oem.biz_advertisement_poplayer.model.pop.request

import com.global.oem.biz_advertisement_poplayer.model.page.PageApiModel

internal data class PopApiRequestModel(
    val openAll: String?,
    val pageId: String,
    val realTimeRequest: String,
    val expiration: Long,
    val pageApiModel: PageApiModel
)
