/*
 * Identifies a page by id and type for rule matching.
 */
package com.global.oem.biz_advertisement_poplayer.model.page

data class Page(val pageId: String, val pageType: PageType)
