/*
 * Pairs an event name, empty by default, with its map of values.
 */
package com.zenvivo.hxcbas.net.model.req

internal data class DawnInfoDetailModel(
    var event: String = "",
    var json: Map<String, Any>,
)
