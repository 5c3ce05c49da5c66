/*
 * Reports a jump to the native page with the given id to PopLayerManager on the main dispatcher,
 * creating a new MainScope for each call.
 */
package com.zenvivo.tellus.ad

import app.util.AppLog
import com.global.oem.biz_advertisement_poplayer.PopLayerManager
import com.global.oem.biz_advertisement_poplayer.model.page.Page
import com.global.oem.biz_advertisement_poplayer.model.page.PageType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object PopUtils {
    fun onPageJump(pageId: String){
        AppLog.debug("onPageJump",pageId)
        MainScope().launch {
            PopLayerManager.onPageJump(Page(pageId,PageType.Native))
        }
    }
}
