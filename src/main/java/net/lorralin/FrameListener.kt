/*
 * Receives frames for multiplexed streams, keyed by stream id: request headers, response headers,
 * body data and stream resets. Defaults accepts every frame by returning true and ignores resets.
 */
package net.lorralin

import okio.BufferedSource

interface FrameListener {
    fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean
    fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean
    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean
    fun onRstStream(streamId: Int, errorCode: ErrorCode)

    companion object {
        @JvmField
        val Defaults: FrameListener = object : FrameListener {
            override fun onRequest(
                streamId: Int,
                requestHeaders: List<Header>,
            ): Boolean {
                return true
            }

            override fun onHeaders(
                streamId: Int,
                responseHeaders: List<Header>,
                last: Boolean,
            ) = true

            override fun onData(
                streamId: Int,
                source: BufferedSource,
                byteCount: Int,
                last: Boolean,
            ): Boolean {
                // The data must still be read from the shared source so the next frame can be
                // parsed; skipping byteCount bytes discards it.
                source.skip(byteCount.toLong())
                return true
            }

            override fun onRstStream(streamId: Int, errorCode: ErrorCode) {
            }
        }
    }
}
