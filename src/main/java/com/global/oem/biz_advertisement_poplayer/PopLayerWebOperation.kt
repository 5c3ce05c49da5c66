/*
 * User actions on a pop that the fatigue repository records.
 */
package com.global.oem.biz_advertisement_poplayer

sealed class PopLayerWebOperation {
    object Show : PopLayerWebOperation()
    object Click : PopLayerWebOperation()
    object Close : PopLayerWebOperation()
}
