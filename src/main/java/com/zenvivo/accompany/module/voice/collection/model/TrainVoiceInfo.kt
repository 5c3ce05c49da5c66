/*
 * Serializable record combining a progress record, a hasMade string and text segments, each
 * nullable.
 */
package com.zenvivo.accompany.module.voice.collection.model

import java.io.Serializable

data class TrainVoiceInfo(
    var process:TrainVoiceProgressInfo?,
    var hasMade:String?,
    var text:List<TrainSegmentTextInfo>?
) : Serializable
