/*
 * Serializable data record for one text segment with its tid and appId, all nullable.
 */
package com.zenvivo.accompany.module.voice.collection.model

import java.io.Serializable

data class TrainSegmentTextInfo(
    var tid:String?,
    var text:String?,
    var appId:String?
) : Serializable
