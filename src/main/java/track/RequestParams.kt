package track

abstract class RequestParams(private val type: Int) {
    open fun needsRetry(): Boolean {
        return false
    }

    fun getType(): Int {
        return type
    }

    abstract fun getModelType(): Int

    /**
     * Recomputed on every read, so two reads can differ.
     */
    val timestamp: Long
        get() = System.currentTimeMillis()

    companion object
}
