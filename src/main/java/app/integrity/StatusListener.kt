package app.integrity

/**
 * 开关状态变化与消息回调。
 */
interface StatusListener {
    fun onStateChanged(enabled: Boolean)
    fun onMessage(message: String)
}
