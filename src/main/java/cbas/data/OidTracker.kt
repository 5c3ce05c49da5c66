package cbas.data

import eventtype.EventAction

object OidTracker {

    /**
     * Empty until the first qualifying SHOW event.
     */
    private var lastShownOid: String = ""  // 最新的 page 但 action 为 show 的 oid

    var lastOid: String = ""
        private set

    var previousShownOid: String = ""
        private set

    @Synchronized
    fun track(oid: String, action: EventAction) {
        lastOid = oid
        // Only SHOW events whose oid splits into exactly three parts by "_" are tracked. For
        // example, "a_b_c" qualifies but "a_b" does not. The previous shown oid is shifted before
        // the new one is stored, and the method is synchronized so the two fields move together.
        if (action == EventAction.SHOW && oid.split("_").size == 3) {
            previousShownOid = lastShownOid
            lastShownOid = oid
        }
    }
}
