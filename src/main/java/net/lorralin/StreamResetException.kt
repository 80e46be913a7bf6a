package net.lorralin

import java.io.IOException

class StreamResetException(
    /** The reason why this stream was reset. */
    @JvmField val errorCode: ErrorCode,
) : IOException("stream was reset: $errorCode")
