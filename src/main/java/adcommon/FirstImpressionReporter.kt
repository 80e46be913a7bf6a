/*
 * Sends one "first_reward_impression" analytics event carrying the eCPM. Nothing here remembers a
 * call, so each call sends another event.
 */
package adcommon

import analytics2.EventTracker

/** Reports the eCPM of the first rewarded impression this install has shown (AdTracker calls it once). */
object FirstImpressionReporter {
    fun report(ecpm: Double) {
        EventTracker.trackEvent("first_reward_impression") { it.put("ecpm", ecpm) }
    }
}
