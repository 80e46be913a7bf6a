/*
 * getErrorCode returns the same code as the code property, under another name.
 */
package app.error

/**
 * An error answer of the game's server, or a reply that could not be read: the server's code, its
 * message and how long the request took (ms). The one exception the whole server chain passes on.
 */
class ApiException(val code: Int, message: String, val elapsed: Long) : Exception(message) {
    fun getErrorCode(): Int = code
}
