/*
 * Serializable data class wrapping one nullable, mutable mobile string field.
 */
package com.zenvivo.accompany.module.mine.bean

import java.io.Serializable

data class MobResp(var mobile: String?) : Serializable
