/*
 * EventTracker whose track call discards every event and its parameters.
 */
package app.core

class NoopEventTracker : EventTracker {
    override fun track(name: String, params: Map<String, Any?>) = Unit
}
