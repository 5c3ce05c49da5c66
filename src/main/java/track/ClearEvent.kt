package track

/**
 * Model type 1. Fetches the upload settings again (TrackConfigRequest), as after the server dropped the stored batch.
 */
class ClearEvent(type: Int) : RequestParams(type) {
    override fun getModelType(): Int {
        // Type 1; FlushEvent returns 2 and DawnParamModel 3.
        return 1
    }
}
