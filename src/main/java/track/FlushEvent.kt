package track

/**
 * Model type 2. Uploads one batch of stored records (TrackInfoRequest).
 */
class FlushEvent(type: Int) : RequestParams(type) {
    override fun getModelType(): Int {
        // Type 2; ClearEvent returns 1 and DawnParamModel 3.
        return 2
    }
}
