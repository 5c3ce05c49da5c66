package track

/**
 * A new-standard (module log) record: the event name and its JSON, stored like a TrackModel.
 */
class DawnParamModel(type: Int, val lastReq: String, val lastResp: Map<String, Any>) : RequestParams(type) {
    override fun getModelType(): Int {
        // Fixed at 3, whatever the type constructor argument holds.
        return 3
    }
}
