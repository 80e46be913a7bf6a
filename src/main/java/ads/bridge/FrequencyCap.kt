/*
 * Decides whether ads, placements and individual configured ad units may be requested or shown,
 * and records the requests and shows those decisions depend on. Every check reads timestamps and
 * counters from PreferenceStore under keys built from the placement, or the placement plus a unit
 * id, joined with a suffix. The record functions write to those same keys, so a record call has to
 * follow each real request or show for the checks to move forward. Intervals arrive in seconds and
 * are converted to milliseconds, and a value of zero or less turns that check off. Daily counters
 * reset whenever the stored day start is not today.
 */
package ads.bridge

import android.text.format.DateUtils
import android.util.Log
import analytics2.PlacementHelper
import analytics2.PreferenceStore
import StringTable.StringDecoder
import ads.config.AdConfig
import ads.config.ConfigStore
import ads.config.PlacementConfig
import java.util.concurrent.TimeUnit

/**
 * Suffixes appended to a placement or placement-plus-id key to keep the last show, last request,
 * day start and daily count entries apart.
 */
private val lastShowKey = StringDecoder.decode("", "")
private val lastRequestKey = StringDecoder.decode("", "")
private val dayKey = StringDecoder.decode("", "")
private val countKey = StringDecoder.decode("", "")

private val logTag = ""

object FrequencyCap {

/**
 * Global gate: mediation must be ready and ads allowed; only then is the placement config result
 * consulted.
 */
fun canShowAds(): Boolean {
    if (!MediationInit.isReady) return false
    if (!MediationInit.isAdsAllowed()) return false
    return PlacementHelper.initPlacementConfig()
}

/**
 * Checks one configured unit in this order: enabled, its network among the manager's enabled
 * networks (logged when not), global silence, request interval, then show interval and daily cap.
 */
fun isBeanEligible(placement: String, bean: AdConfig): Boolean {
    if (!bean.isEnabled()) return false
    if (!MediationInit.manager.enabledNetworks.contains(bean.network())) {
        Log.i(logTag, StringDecoder.decode("", "") + placement + StringDecoder.decode("", "") + bean.id() + StringDecoder.decode("", "") + bean.network() + StringDecoder.decode("", ""))
        return false
    }
    if (!isGlobalSilenceOver(bean.silenceTime())) return false
    if (!isRequestIntervalPassed(placement, bean.id(), bean.requestInterval())) return false
    if (!isBeanIntervalOk(placement, bean)) return false
    return true
}

/**
 * A cap of zero or less means unlimited. Otherwise the day is reset first so an earlier day's
 * count is dropped; a cap of 3 allows shows while the stored count is 0, 1 or 2.
 */
fun isWithinCountCap(placement: String, bean: AdConfig): Boolean {
    if (bean.countCap() <= 0) return true
    // Same layout as buildKey and the unit-level key in recordAdShow, so this reads the count
    // those writes keep.
    var key = "$placement${bean.id()}"
    resetDailyCountIfNeeded(key)
    val count = PreferenceStore.getInt(key + countKey)
    return bean.countCap() > count
}

private fun isRequestIntervalPassed(placement: String, id: String, requestInterval: Long): Boolean {
    val interval = TimeUnit.SECONDS.toMillis(requestInterval)
    if (interval <= 0) return true
    val lastRequest = getLastRequestTime(placement, id)
    // Strictly more than the interval must have passed: with 30 s, a request exactly 30000 ms ago
    // still fails.
    return System.currentTimeMillis() - lastRequest - interval > 0
}

fun isShowIntervalPassed(placement: String, id: String, showInterval: Long): Boolean {
    val interval = TimeUnit.SECONDS.toMillis(showInterval)
    if (interval <= 0) return true
    val lastShow = getLastShowTime(placement, id)
    return System.currentTimeMillis() - lastShow - interval > 0
}

fun isBeanIntervalOk(placement: String, bean: AdConfig): Boolean {
    if (!isShowIntervalPassed(placement, bean.id(), bean.showInterval())) return false
    if (!isWithinCountCap(placement, bean)) return false
    return true
}

/**
 * Silence is measured from MediationInit.startTime rather than from any stored timestamp.
 */
fun isGlobalSilenceOver(silenceTime: Long): Boolean {
    val interval = TimeUnit.SECONDS.toMillis(silenceTime)
    if (interval <= 0) return true
    return System.currentTimeMillis() - MediationInit.startTime - interval > 0
}

/**
 * Full readiness check for a placement: it needs a config with at least one primary or fallback
 * unit, must be enabled, past its silence, request and show intervals, and under its daily cap.
 */
fun isPlacementReady(placement: String): Boolean {
    if (!canShowAds()) return false

    val pc = ConfigStore.getPlacementConfig(placement) ?: return false
    if (pc.beans().isNullOrEmpty() && pc.fallbackBeans().isNullOrEmpty()) return false
    if (!pc.isEnabled()) return false
    if (!isPlacementSilenceOver(pc.silenceTime())) return false
    if (!isPlacementRequestIntervalPassed(placement, pc.requestInterval())) return false
    if (!isPlacementShowIntervalPassed(placement, pc.showInterval())) return false
    if (!isCountCapOk(pc)) return false
    return true
}

/**
 * Placement-level daily cap, keyed by the config's id, with the same zero-or-less-means-unlimited
 * rule as the unit-level cap.
 */
fun isCountCapOk(pc: PlacementConfig): Boolean {
    if (pc.countCap() <= 0) return true
    val key = placementKey(pc.id())
    resetDailyCountIfNeeded(key)
    val cur = PreferenceStore.getInt(key + countKey)
    return pc.countCap() > cur
}

private fun isPlacementRequestIntervalPassed(placement: String, requestInterval: Long): Boolean {
    val interval = TimeUnit.SECONDS.toMillis(requestInterval)
    if (interval <= 0) return true
    val lastRequest = getPlacementLastRequest(placement)
    return System.currentTimeMillis() - lastRequest - interval > 0
}

private fun isPlacementShowIntervalPassed(placement: String, showInterval: Long): Boolean {
    val interval = TimeUnit.SECONDS.toMillis(showInterval)
    if (interval <= 0) return true
    val lastShow = getPlacementLastShow(placement)
    return System.currentTimeMillis() - lastShow - interval > 0
}

/**
 * Lighter variant of isPlacementReady that skips the unit-list, silence and request-interval
 * checks.
 */
fun canShowPlacement(placement: String): Boolean {
    if (!canShowAds()) return false
    val pc = ConfigStore.getPlacementConfig(placement)
    if (pc == null || !pc.isEnabled()) return false
    if (!isPlacementShowIntervalPassed(placement, pc.showInterval())) return false
    if (!isCountCapOk(pc)) return false
    return true
}

private fun isPlacementSilenceOver(silenceTime: Long): Boolean {
    val interval = TimeUnit.SECONDS.toMillis(silenceTime)
    if (interval <= 0) return true
    return System.currentTimeMillis() - MediationInit.startTime - interval > 0
}

/**
 * The unit-level key is the placement followed directly by the unit id.
 */
private fun buildKey(placement: String, id: String): String = "$placement$id"

private fun getLastRequestTime(placement: String, id: String): Long =
    PreferenceStore.getLong(buildKey(placement, id) + lastRequestKey)

private fun getLastShowTime(placement: String, id: String): Long =
    PreferenceStore.getLong(buildKey(placement, id) + lastShowKey)

private fun placementKey(placementId: String): String = placementId

private fun getPlacementLastRequest(placement: String): Long =
    PreferenceStore.getLong(placementKey(placement) + lastRequestKey)

private fun getPlacementLastShow(placement: String): Long =
    PreferenceStore.getLong(placementKey(placement) + lastShowKey)

/**
 * Must be called on each unit request; otherwise the request interval is measured from an old or
 * absent time.
 */
fun recordRequest(placement: String, id: String) {
    PreferenceStore.putLong(buildKey(placement, id) + lastRequestKey, System.currentTimeMillis())
}

// Stores the show time and bumps today's show counter, starting the day on the first show.
private fun recordShowForKey(key: String) {
    val now = System.currentTimeMillis()
    PreferenceStore.putLong(key + lastShowKey, now)
    // The reset has to come before the reads so a count left from an earlier day restarts:
    // yesterday's 5 becomes 0, the day start is set to now, and 1 is stored.
    resetDailyCountIfNeeded(key)
    val dayStart = PreferenceStore.getLong(key + dayKey)
    val count = PreferenceStore.getInt(key + countKey)
    if (dayStart <= 0) PreferenceStore.putLong(key + dayKey, now)
    PreferenceStore.putInt(key + countKey, count + 1)
}

/**
 * Writes both the placement-wide entry and the placement-plus-unit entry, so one show counts
 * toward both caps and both show intervals.
 */
fun recordAdShow(placement: String, id: String) {
    recordShowForKey(placement)
    recordShowForKey(placement + id)
}

fun recordPlacementRequest(placement: String) {
    PreferenceStore.putLong(placementKey(placement) + lastRequestKey, System.currentTimeMillis())
}

// Clears the day start and counter when no day is stored or the stored day is not today.
private fun resetDailyCountIfNeeded(key: String) {
    val dayStart = PreferenceStore.getLong(key + dayKey)
    // A day start of zero or less counts as no day yet, and the counter is zeroed with it.
    if (dayStart <= 0) {
        PreferenceStore.putLong(key + dayKey, 0L)
        PreferenceStore.putInt(key + countKey, 0)
    } else if (!DateUtils.isToday(dayStart)) {
        PreferenceStore.putLong(key + dayKey, 0L)
        PreferenceStore.putInt(key + countKey, 0)
    }
}
}
