/*
 * Serializable record pairing one progress record with a mutable ArrayList of text segments, both
 * nullable.
 */
package com.zenvivo.accompany.module.voice.collection.model

import java.io.Serializable

data class TrainVoiceProgressWithTextInfo(
    var process:TrainVoiceProgressInfo?,
    var text:ArrayList<TrainSegmentTextInfo>?
) : Serializable
