/*
 * Serializable data class with four nullable, mutable string fields, memoNum, moduleNum, radioNum
 * and score, all kept as text rather than numbers.
 */
package com.zenvivo.accompany.module.mine.bean

import java.io.Serializable

data class PersonInfoResp(var memoNum:String?,
                          var moduleNum:String?,
                          var radioNum:String?,
                          var score:String?) :Serializable
