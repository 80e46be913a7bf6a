/*
 * Buffers analytics events on one background handler thread. track and trackPairs post each event
 * as a message; until the first flush completes, that thread writes events as JSON rows to a
 * database cache instead of sending them. requestFlush posts a flush message that replays cached
 * rows to AppLog.onEventV3 in list order, deletes them, and sets flushed so later events go
 * straight to AppLog. Both message kinds run on the same looper, so an event posted before the
 * flush message is cached and then replayed by it, and one posted after is sent directly.
 */
package app.analytics

import android.os.Handler
import android.os.HandlerThread
import com.bytedance.applog.AppLog
import com.dorridex.examine.dao.DbManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import cache.CashEntity
import org.json.JSONObject
import StringTable.StringDecoder

/**
 * 事件队列：将 AppLog.onEventV3 封装为内部队列，AppLog 初始化前的事件可写入队列并在初始化完成后发送。
 */
object EventQueue {
    @JvmField
    val logTag = StringDecoder.decode("", "")

    /**
     * Only gates the final onEventV3 call: while disabled, events are still cached and cached rows
     * are still deleted after a flush, so those events are lost.
     */
    private var enabled = true

    @JvmField
    val createTimeKey = StringDecoder.decode("", "")

    /**
     * Written only on the handler thread and never reset, so once the first flush ends no further
     * rows are cached.
     */
    @Volatile
    private var flushed = false
    private var handler: Handler? = null
    private val gson = Gson()

    @JvmField
    val sendTimeKey = StringDecoder.decode("", "")

    private const val MSG_FLUSH = 1

    private const val MSG_TRACK = 2

    /**
     * Fixed serialized names keep previously cached JSON readable if the Kotlin property names
     * change.
     */
    data class Event(
        @SerializedName("key") val eventName: String,
        @SerializedName("value") val params: Map<String, Any?>,
        @SerializedName("createTime") val createTime: Long,
    )
    /**
     * The thread starts when the object is first accessed and is never quit.
     */
    init {
        val handlerThread = HandlerThread(StringDecoder.decode("", ""))
        handlerThread.start()
        handler =
            Handler(handlerThread.looper) { msg ->
                when (msg.what) {
                    MSG_TRACK -> {
                        val e = msg.obj as Event
                        // Checked on the handler thread, so it cannot interleave with a running
                        // flushCache.
                        if (!flushed) {
                            saveToCache(e)
                        } else {
                            sendToAppLog(e)
                        }
                        true
                    }

                    MSG_FLUSH -> {
                        flushCache()
                        true
                    }

                    else -> true
                }
            }
    }

    /**
     * 发送事件到 AppLog（必须在初始化完成后调用）
     */
    private fun sendToAppLog(event: Event) {
        val jsonObject = JSONObject()
        for (key in event.params.keys) {
            try {
                // Each key is put separately so a value JSONObject rejects, such as a NaN double,
                // drops only that key.
                jsonObject.put(key, event.params[key])
            } catch (e: Exception) {
                // ignore single key error
            }
        }
        try {
            // createTime is when track was called and sendTime is now; for a cached event the gap
            // equals the time spent waiting for the flush.
            jsonObject.put(createTimeKey, event.createTime)
            jsonObject.put(sendTimeKey, System.currentTimeMillis())
            if (enabled) {
                AppLog.onEventV3(event.eventName, jsonObject)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 刷新缓存：将持久化中的事件逐条发送，成功后删除
     */
    private fun flushCache() {
        val cacheList = DbManager.getDatabase().getCashDao().getAll()
        if (cacheList.isEmpty()) {
            flushed = true
            return
        }
        for (item in cacheList) {
            val json = item.json
            try {
                // Gson rebuilds params as generic values, so an Int 3 stored before init comes
                // back as the Double 3.0.
                val e = gson.fromJson(json, Event::class.java)
                sendToAppLog(e)
                DbManager.getDatabase().getCashDao().delete(item)
            } catch (e: Exception) {
                // Only unparseable rows are dropped; a row whose delete fails stays and is
                // replayed again on a later flush.
                if (e is JsonSyntaxException) DbManager.getDatabase().getCashDao().delete(item)
            }
        }
        // Set even if some rows could not be removed.
        flushed = true
    }

    /**
     * 保存事件到缓存
     */
    private fun saveToCache(event: Event) {
        val json = gson.toJson(event)
        val item = CashEntity(0, json)
        try {
            // A failed insert discards the event with no retry.
            DbManager.getDatabase().getCashDao().insert(item)
        } catch (e: Exception) {
        }
    }

    /**
     * 请求刷新队列（在 AppLog 初始化完成后调用）
     */
    fun requestFlush() {
        val h = handler ?: return
        h.obtainMessage(MSG_FLUSH)?.sendToTarget()
    }

    fun track(
        key: String,
        params: Map<String, Any?>,
    ) {
        val h = handler ?: return
        val msg = h.obtainMessage(MSG_TRACK) ?: return
        // The timestamp is taken on the calling thread, so it records when the event happened
        // rather than when it was handled.
        msg.obj = Event(key, params, System.currentTimeMillis())
        msg.sendToTarget()
    }

    fun trackPairs(
        key: String,
        vararg pairs: Pair<String, Any>,
    ) {
        val map = mutableMapOf<String, Any?>()
        for (kv in pairs) {
            try {
                // A repeated key overwrites the earlier one, e.g. ("a", 1) then ("a", 2) leaves a
                // = 2.
                map[kv.first] = kv.second
            } catch (e: Exception) {
                // ignore invalid pair
            }
        }
        val h = handler ?: return
        val msg = h.obtainMessage(MSG_TRACK) ?: return
        msg.obj = Event(key, map, System.currentTimeMillis())
        msg.sendToTarget()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
