/*
 * Wraps a single integer call scene that defaults to 0 when not supplied.
 */
package com.zenvivo.tellus.bean.mine

import androidx.annotation.Keep

@Keep
data class CallSceneData(
    val callScene: Int = 0
)
