/*
 * A mutable holder for a scene type, id, event action, ordered log map and prefix flag.
 */
package app.param

import eventtype.EventAction

data class ServiceParam(
    var sceneType: Int = 0,
    var oid: String = "",
    var action: EventAction = EventAction.CLICK,
    var logMap: MutableMap<String, Any> = LinkedHashMap(),
    var addPrefix: Boolean = false
)
