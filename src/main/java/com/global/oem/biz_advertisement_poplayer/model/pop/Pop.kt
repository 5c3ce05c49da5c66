/*
 * Pairs a page config with a pop config, both read from JSON by Gson under the keys shown, and
 * builds the pop's display URL. It does this by appending the pop id and a fixed ad-type value to
 * the link URL as query parameters.
 */
package com.global.oem.biz_advertisement_poplayer.model.pop

import android.net.Uri
import com.global.oem.biz_advertisement_poplayer.model.page.PageApiModel
import com.google.gson.annotations.SerializedName

data class Pop(
    @SerializedName("popLayerPageConfig")
    val pageApiModel: PageApiModel,
    @SerializedName("popConfigApiModel")
    val popModel: PopApiModel
) {

    /**
     * Set from popModel.link when the object is initialized, so a later change to the var link
     * does not reach url or popUrl.
     */
    val url: String = popModel.link.url

    val pageId = pageApiModel.id
    val popId = popModel.adId

    private fun appendQueryParameters(
        url: String,
        parameters: Map<String, String>
    ): String {
        var uri = url
        if (uri.isNotEmpty() && parameters.isNotEmpty()) {
            val parseUri = Uri.parse(uri)
            if (parseUri != null) {
                val uriBuilder = parseUri.buildUpon()
                if (uriBuilder != null) {
                    for ((key, value) in parameters) {
                        uriBuilder.appendQueryParameter(key, value)
                    }
                    uri = uriBuilder.toString()
                }
            }
        }
        return uri
    }

    /**
     * Rebuilt on every read, with popLayerId set to popId and popLayerAdType set to the constant
     * below.
     */
    val popUrl: String get() {
        return appendQueryParameters(
            url, mapOf(
                URL_PARAM_KEY_POP_LAYER_ID to popId,
                POPLAYER_AD_TYPE_STR to SJ_POP_FUCENG_STR
            )
        )
    }

    companion object {
        private const val URL_PARAM_KEY_POP_LAYER_ID = "popLayerId"
        private const val POPLAYER_AD_TYPE_STR = "popLayerAdType"
        private const val SJ_POP_FUCENG_STR = "sjpopfuceng"
    }
}
