/*
 * Holds one page rule deserialized by Gson and decides whether the rule is well formed and whether
 * it applies to a given Page. isEntityValid requires a non-empty id, a recognised code in each of
 * the match type, page type, real-time and platform fields, and a positive expiration.
 * isPageMatched first compares the rule's page type code with the page's type value, then compares
 * ids exactly for native pages.
 */
package com.global.oem.biz_advertisement_poplayer.model.page

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class PageApiModel(
        @SerializedName("id") val id: String, @SerializedName("title") val title: String?,
        @SerializedName("page_type") val pageType: String,
        @SerializedName("platform") val platform: String,
        @SerializedName("page") val pageId: String,
        @SerializedName("match_type") val matchType: String,
        @SerializedName("event_id") val eventId: String?,
        @SerializedName("is_real") val realTimeRequest: String,
        @SerializedName("frequent") val expiration: Long) {
    companion object {

        private const val PLATFORM_ALL = "all"

        private const val PLATFORM_ANDROID = "gphone"

        private const val REAL_TIME_YES = "yes"

        private const val REAL_TIME_NO = "no"

        private const val NATIVE = "1"

        private const val WEB = "2"

        private const val MATCH_RULE_COMPLETE = "1"

        private const val MATCH_RULE_CONTAINS = "2"
    }

    fun isPageMatched(page: Page): Boolean {
        return pageType == page.pageType.value && when (pageType) {
            NATIVE -> pageId == page.pageId

            // For web pages any match type other than the complete rule falls back to a substring
            // test on the trimmed rule id, e.g. rule id " sale " becomes "sale", which
            // "shop/sale/42" contains.
            WEB -> when (matchType) {

                MATCH_RULE_COMPLETE -> pageId == page.pageId

                else -> page.pageId.contains(pageId.trim())
            }
            else -> false
        }


    }

    private fun isExpirationValid(): Boolean {
        return expiration > 0
    }

    private fun isMatchTypeValid(): Boolean {
        return MATCH_RULE_COMPLETE == matchType || MATCH_RULE_CONTAINS == matchType
    }

    private fun isPageTypeValid(): Boolean {
        return NATIVE == pageType || WEB == pageType
    }

    private fun isPlatformValid(): Boolean {
        return PLATFORM_ANDROID == platform || PLATFORM_ALL == platform
    }

    private fun isRealTimeRequestPropertyValid(): Boolean {
        return REAL_TIME_NO == realTimeRequest || REAL_TIME_YES == realTimeRequest
    }

    private fun isStringValueValid(): Boolean {
        return isMatchTypeValid() && isPageTypeValid()
                && isRealTimeRequestPropertyValid() && isPlatformValid()
    }

    /**
     * isPageMatched does not call this check, so an unvalidated rule can still match a page.
     */
    fun isEntityValid(): Boolean {
        return !TextUtils.isEmpty(id) && isStringValueValid() && isExpirationValid()
    }
}
