/*
 * Tracking request parameters for one event action on an oid, with a log map and a flag that tells
 * the mapper whether to prefix identifiers. Creating an instance reads state from OidTracker and
 * then records this event with it.
 */
package track

import cbas.data.OidTracker
import eventtype.EventAction

class TrackModel(type: Int, val oid: String, val action: EventAction, val logMap: Map<String, Any>, private val prefixed: Boolean): RequestParams(type) {
    val appId: String
    val appChannel: String

    /**
     * Both fields are read before track runs, so they reflect the tracker's state from before this
     * event; moving the track call earlier would change them.
     */
    init {
        val tracker = OidTracker
        appId = tracker.previousShownOid
        appChannel = tracker.lastOid
        tracker.track(oid, action)
    }

    override fun getModelType(): Int {
        return 3
    }

    fun isPrefixed(): Boolean {
        return prefixed
    }
}
