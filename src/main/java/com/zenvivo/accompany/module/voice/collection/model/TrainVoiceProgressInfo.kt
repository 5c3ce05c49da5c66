/*
 * Serializable progress record whose fields are nullable strings, counts included, and default to
 * null, so it can be built empty.
 */
package com.zenvivo.accompany.module.voice.collection.model

import java.io.Serializable

data class TrainVoiceProgressInfo(
    var userId:String?=null,
    var taskId:String?=null,
    var totalNum:String?=null,
    var madeIndex:String?=null,
    var audioName:String?=null
) : Serializable
