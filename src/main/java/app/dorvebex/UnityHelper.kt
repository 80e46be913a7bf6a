/*
 * Connects Unity game code to Android. It adds fields to JSON payloads, reads a nested stored
 * value, reports version data, throttles repeated calls, starts the Play review flow and forwards
 * messages to Unity. Members are static entry points, and the only shared state is the throttle's
 * timestamp.
 */
package app.dorvebex

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import app.data.LocalStorage
import StringTable.StringDecoder

object UnityHelper {
    @JvmStatic
    fun withScene(jsonObjStr: String?, scene: String): String? {
        // Null or empty input comes back as is, and so does malformed JSON, by way of the catch.
        return try {
            if (jsonObjStr.isNullOrEmpty()) return jsonObjStr
            JSONObject(jsonObjStr).apply { put(StringDecoder.decode("", ""), scene) }.toString()
        } catch (e: Exception) {
            jsonObjStr
        }
    }

    @JvmStatic
    fun parseJsonMap(json: String): Map<String, Any> {
        return parseMapWithExtras(json, null, null)
    }

    @JvmStatic
    fun parseMapWithExtras(
        offerJson: String,
        adCome: String? = null,
        adType: String? = null
    ): Map<String, Any> {
        val gson = Gson()
        val type = object : TypeToken<Map<String, Any>>() {}.type
        // Untyped Gson parsing yields nested maps, lists, strings, booleans and Double numbers;
        // parse errors reach the caller.
        val map: MutableMap<String, Any> = gson.fromJson(offerJson, type)

        // Each extra is set only when non-null and overwrites a same-named entry from the JSON.
        if (adCome != null) {
            map[StringDecoder.decode("", "")] = adCome
        }
        if (adType != null) {
            map[StringDecoder.decode("", "")] = adType
        }
        return map
    }

    @JvmStatic
    fun getActivity(): Activity {
        return UnityPlayer.currentActivity
    }

    /** Reads a stored JSON entry, then looks [key] up in its nested JSON object. */
    @JvmStatic
    fun getStoredValue(key: String): String? {
        val json = LocalStorage.getString(StringDecoder.decode("", "")) ?: return null
        return try {
            // The nested value is stringified and parsed again, so it may be an object or a string
            // holding JSON; a missing level gives null.
            JSONObject(json).opt(StringDecoder.decode("", ""))?.toString()
                ?.let { JSONObject(it).opt(key)?.toString() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun getVersionCode(context: Context): Int {
        // Falls back to 0 if this app's own package is not found.
        return try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            0
        }
    }

    @JvmStatic
    fun getVersionName(context: Context): String? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * Milliseconds of the last unthrottled call; starting at 0 lets the first call pass.
     */
    private var lastTime = 0L

    /** Returns true when called again within one second of the last unthrottled call. */
    @JvmStatic
    fun isThrottled(): Boolean {
        val currentTime = System.currentTimeMillis()
        val delta = currentTime - lastTime

        // Example: a pass at 10000 ms, then a call at 10500 gives delta 500 and returns true,
        // leaving lastTime unchanged. A call at 11000 gives 1000, passes and stores 11000. A delta
        // of 0 or less also passes.
        return if (delta in 1..999) {
            true
        } else {
            lastTime = currentTime
            false
        }
    }

    @JvmStatic
    fun requestReview(activity: Activity) {
        val reviewManager = ReviewManagerFactory.create(activity)
        // Two asynchronous steps: this task fetches ReviewInfo, and its listener launches the
        // flow.
        val reviewInfoTask = reviewManager.requestReviewFlow()

        reviewInfoTask.addOnCompleteListener {
            launchReviewFlow(reviewManager, activity, it)
        }

    }

    private fun launchReviewFlow(
        reviewManager: ReviewManager,
        activity: Activity,
        reviewInfoTask: Task<out Any?>
    ) {
        // A failed request ends here silently.
        if (reviewInfoTask.isSuccessful) {
            val reviewInfo = reviewInfoTask.result as ReviewInfo? ?: return
            val flowTask = reviewManager.launchReviewFlow(activity, reviewInfo)
            flowTask.addOnCompleteListener {
                onReviewFlowComplete(reviewInfoTask, it)
            }
        }
    }

    private fun onReviewFlowComplete(reviewInfoTask: Task<out Any?>, flowTask: Task<out Any?>) {
        // The outcome of the review flow is not acted upon.
        flowTask.isSuccessful
    }


    @JvmStatic
    fun sendUnityMessage(
        objectName: String,
        methodName: String,
        message: String?
    ) {
        try {
            // The lookup runs first, so if that class cannot be loaded the message is skipped and
            // the error only printed.
            Class.forName(StringDecoder.decode("", ""))
            UnityPlayer.UnitySendMessage(objectName, methodName, message)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
