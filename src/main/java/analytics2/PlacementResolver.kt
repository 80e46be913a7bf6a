/*
 * Holds two JSON maps copied from the stored ad config, plus an attribution tag and user data that
 * callers set. refresh re-reads the stored config through ConfigStore.load and takes its
 * "switches" and "names" objects; an absent object becomes empty. Until refresh runs, both maps
 * are empty. refresh does not run ConfigStore.fetch, so the parsed placements there are left as
 * they were.
 */
package analytics2

import ads.config.ConfigStore
import org.json.JSONObject

/**
 * The ad switches (`switches`: key → on/off) and placement names (`names`: scene → placement) of the
 * server's ad config, and the attribution tag and user data the mediation start hands on.
 */
object PlacementResolver {
    private var switches = JSONObject()
    private var names = JSONObject()
    private var placementTag: String? = null
    private val userData = HashMap<String, Any>()

    fun getInstance(): PlacementResolver = this

    fun setPlacementTag(tag: String?) {
        placementTag = tag
    }

    fun setUserData(data: Map<String, Any>) {
        // putAll merges: later maps add or overwrite keys, and nothing is ever removed.
        userData.putAll(data)
    }

    /** Re-reads the switches and names from the stored ad config. */
    fun refresh() {
        ConfigStore.load()
        // Both maps are read from the raw config that the ConfigStore.load call above just
        // replaced.
        switches = ConfigStore.rawConfig().optJSONObject("switches") ?: JSONObject()
        names = ConfigStore.rawConfig().optJSONObject("names") ?: JSONObject()
    }

    /**
     * A scene with no entry maps to itself. For example, with names {"lobby":"p1"}, "lobby" gives
     * "p1" and "shop" gives "shop".
     */
    internal fun name(scene: String): String = names.optString(scene, scene)

    /**
     * optBoolean also reads the strings "true" and "false". Any other value, like a missing key,
     * counts as on.
     */
    internal fun switch(key: String): Boolean = switches.optBoolean(key, true)
}

fun resolvePlacementName(placement: String): String = PlacementResolver.name(placement)

fun isPlacementEnabled(key: String): Boolean = PlacementResolver.switch(key)
