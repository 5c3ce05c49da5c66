/*
 * Pairs an integer code with an optional payload; the one-argument constructor leaves payload
 * null.
 */
package app.media

class TypedPayload {
    companion object

    var code: Int
    var payload: Any?
    constructor(code: Int, payload: Any?) {
        this.code = code
        this.payload = payload
    }

    constructor(code: Int) {
        this.code = code
        this.payload = null
    }
}
