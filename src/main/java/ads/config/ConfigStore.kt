/*
 * Keeps the server's ad config across restarts and turns it into typed networks and placements.
 * save writes the JSON text to PreferenceStore. load reads it back into raw, and fetch parses
 * raw's two arrays with Gson, keeping only the placements named through init. The calls need the
 * order init, load, fetch: fetch parses only what load last read, and a save changes nothing
 * readable until load and fetch run again.
 */
package ads.config

import analytics2.PreferenceStore
import com.google.gson.Gson
import org.json.JSONObject

/** A mediation network's start-up settings in the server's ad config. */
class NetworkConfig(
    val network: String = "",
    val appId: String = "",
    val appKey: String = "",
    val enabled: Boolean = false,
    val targets: List<String>? = null
)

/**
 * The server's ad config (the JSON FutureDorveBex's app-start sync hands to AdManager.applyConfig):
 * `networks` (NetworkConfig), `placements` (PlacementConfig), and the `switches` and `names` maps
 * PlacementResolver reads. It is kept in PreferenceStore so that a restart finds the last one.
 */
object ConfigStore {
    private const val STORE_KEY = "ads.config.json"
    private val gson = Gson()
    private var placementNames: Set<String> = emptySet()
    private var raw = JSONObject()
    private var networks: List<NetworkConfig> = emptyList()
    private var placements: Map<String, PlacementConfig> = emptyMap()

    /** The placement names the app uses; an empty set takes every placement of the config. */
    fun init(names: HashSet<String>) {
        placementNames = names
    }

    /** Stores the server's ad config; MediationInit.refreshConfig reads it. */
    fun save(json: String) {
        // The text is parsed first so that malformed text throws a JSONException here and is never
        // stored.
        JSONObject(json)
        PreferenceStore.putString(STORE_KEY, json)
    }

    /** Reads the stored ad config. */
    fun load() {
        // A missing key is read as "{}" and unparseable stored text as an empty object, so fetch
        // then finds no networks and no placements.
        raw = try { JSONObject(PreferenceStore.getString(STORE_KEY) ?: "{}") } catch (e: Exception) { JSONObject() }
    }

    /** Parses the networks and placements of the config load() read. */
    fun fetch() {
        // Each array element is turned back into text and handed to Gson. A missing "networks"
        // array gives an empty list, not null.
        networks = raw.optJSONArray("networks")?.let { arr ->
            (0 until arr.length()).map { gson.fromJson(arr.getJSONObject(it).toString(), NetworkConfig::class.java) }
        } ?: emptyList()
        val found = HashMap<String, PlacementConfig>()
        raw.optJSONArray("placements")?.let { arr ->
            for (i in 0 until arr.length()) {
                val pc = gson.fromJson(arr.getJSONObject(i).toString(), PlacementConfig::class.java)
                // Placements are keyed by id, so a later placement with the same id replaces an
                // earlier one.
                if (placementNames.isEmpty() || pc.id() in placementNames) found[pc.id()] = pc
            }
        }
        placements = found
    }

    fun rawConfig(): JSONObject = raw

    fun getNetworkConfigs(): List<NetworkConfig>? = networks

    fun getPlacementConfig(placement: String): PlacementConfig? = placements[placement]
}
