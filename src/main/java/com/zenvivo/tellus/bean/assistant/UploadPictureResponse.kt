/*
 * Pairs a file name with its URL for an uploaded picture.
 */
package com.zenvivo.tellus.bean.assistant

import androidx.annotation.Keep

@Keep
data class UploadPictureResponse(
    var fileName: String,
    var url: String
)
