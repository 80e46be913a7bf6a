/*
 * Callback for an on/off status. AppState holds one instance, which defaults to FlagListener.
 */
package app.core

interface StatusListener {
    fun onStatusChanged(enabled: Boolean)
}
