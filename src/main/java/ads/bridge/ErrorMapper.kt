package ads.bridge

import ads.error.AdError
import StringTable.StringDecoder

// Maps an ad error to its numeric code; a null error or an unknown message gives the default code.
fun AdError?.toErrorCode(): Int {
    return if (this == null)
        1230001
    else when (this.message) {
        StringDecoder.decode("", "") -> 3000001
        StringDecoder.decode("", "") -> 3000003
        StringDecoder.decode("", "") -> 3000004
        StringDecoder.decode("", "") -> 3000002
        StringDecoder.decode("", "") -> 3000005
        else -> 1230001
    }
}

/** The mapping above, as the in-house ad loaders call it. */
object ErrorMapper {
    fun toErrorCode(error: AdError?): Int = error.toErrorCode()
}
