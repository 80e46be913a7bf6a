/*
 * Declares the one-method callback through which ServiceWrapper requests return their answer.
 */
package app.integrity

/** The answer of a server call as JSON, or null when there is none. */
fun interface StringCallback {
    fun onResult(result: String?)
}
