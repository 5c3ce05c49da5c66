/*
 * Serializable record holding a list of progress records plus a hasMade string, both nullable.
 */
package com.zenvivo.accompany.module.voice.collection.model

import java.io.Serializable

data class TrainVoiceProgressListInfo(
    var processList:List<TrainVoiceProgressInfo>?,
    var hasMade:String?
) : Serializable
