/*
 * StatusListener that ignores every status change, whether it succeeded or not.
 */
package app.core

internal class FlagListener : StatusListener {
    override fun onStatusChanged(success: Boolean) {
    }
}
