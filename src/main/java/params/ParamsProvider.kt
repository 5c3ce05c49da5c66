package params

/**
 * Supplies the common parameters that the analytics SDK adds to every record it stores.
 */
interface ParamsProvider {
    /**
     * May return null, so callers must handle that as well as an empty map.
     */
    fun getParams(): MutableMap<String, Any>?
}
