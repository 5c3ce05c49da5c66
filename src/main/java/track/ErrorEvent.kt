/*
 * Request parameters carrying an error message, reporting the fixed model type 4.
 */
package track

class ErrorEvent(val message: String, type: Int) : RequestParams(type) {
    override fun getModelType(): Int {
        return 4
    }
}
