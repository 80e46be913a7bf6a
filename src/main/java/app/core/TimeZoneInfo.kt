/*
 * Formats the default time zone's standard UTC offset as a prefix, a sign and hh:mm. The first
 * result is cached for the life of the process. Because it uses rawOffset, daylight saving is
 * never included, and a later change of time zone is not picked up.
 */
package app.core

import java.util.TimeZone
import StringTable.StringDecoder

object TimeZoneInfo {
    private var cachedOffset: String = ""

    /**
     * Left-pads the value with zeros up to the width; a value that is already wider is appended
     * unpadded. For example, width 2 and value 5 give "05".
     */
    private fun appendPadded(builder: StringBuilder, width: Int, value: Int) {
        val digits = value.toString()
        val padding = width - digits.length
        var count = 0
        while (count < padding) {
            count++
            builder.append('0')
        }
        builder.append(digits)
    }

    // Formats an offset as a sign followed by two-digit hours and two-digit minutes.
    private fun formatOffset(includeGmt: Boolean, includeMinuteSeparator: Boolean, offsetMillis: Int): String {
        // Integer division drops any part of a minute. A negative offset is flipped to positive
        // and marked with '-', so -12,600,000 ms becomes 210 minutes, written as -03:30.
        var offsetMinutes = offsetMillis / 60000
        val sign: Char
        if (offsetMinutes < 0) {
            offsetMinutes = -offsetMinutes
            sign = '-'
        } else {
            sign = '+'
        }
        val builder = StringBuilder(9)
        if (includeGmt) {
            builder.append(StringDecoder.decode("", ""))
        }
        builder.append(sign)
        appendPadded(builder, 2, offsetMinutes / 60)
        if (includeMinuteSeparator) {
            builder.append(':')
        }
        appendPadded(builder, 2, offsetMinutes % 60)
        return builder.toString()
    }

    @JvmStatic
    fun getUtcOffset(): String {
        // An empty cache means the offset has not been computed yet. Every later call returns the
        // first result.
        if (cachedOffset.isNotEmpty()) return cachedOffset
        cachedOffset = formatOffset(true, true, TimeZone.getDefault().rawOffset)
        return cachedOffset
    }
}
