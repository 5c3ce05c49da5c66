/*
 * Base type for tracking requests: it holds a type code that is used to look up processor config,
 * and each subclass supplies its own model type.
 */
package track

abstract class RequestParams(val type: Int) {
    open fun needsRetry(): Boolean {
        return false
    }

    abstract fun getModelType(): Int

    /**
     * Read from the clock on every access, so two reads can differ; a value meant to be stable
     * must be read once and kept.
     */
    val timestamp: Long
        get() = System.currentTimeMillis()

    companion object
}
