/*
 * Contract for recording a named event with a map of parameter values that may be null.
 */
package app.core

interface EventTracker {
    fun track(name: String, params: Map<String, Any?>)
}
