/*
 * Serializable record that bundles a mutable list of text segments with totalSize and taskId
 * strings.
 */
package com.zenvivo.accompany.module.voice.collection.model

import java.io.Serializable

data class TrainTextInfo(
    var trainText:ArrayList<TrainSegmentTextInfo>?,
    var totalSize:String?,
    var taskId:String?
) : Serializable
