/*
 * Keeps the HTTP/2 settings received so far: values by id in a ten-slot array, plus a bitmask in
 * which bit 1 shl id is set once that id is given a value. The accessors test that bit and fall
 * back to a default when it is clear, so an unset id never exposes the zero left in its slot.
 * merge copies only the other side's set ids over these values.
 */
package net.lorralin

class Settings {
    /** Bitfield of which flags have values. */
    private var presentBits = 0

    /** Flag values. */
    private val values = IntArray(COUNT)

    /**
     * Reads the slot without testing the bit, so an unset id returns 0 and an id outside 0 to 9
     * throws.
     */
    fun valueAt(id: Int): Int {
        return values[id]
    }

    fun headerTableSize(): Int {
        // 2 is 1 shl HEADER_TABLE_SIZE; likewise, 128, 16 and 32 below are the bits of ids 7, 4
        // and 5.
        return if (presentBits and 2 != 0) values[HEADER_TABLE_SIZE] else -1
    }

    /** Returns [DEFAULT_INITIAL_WINDOW_SIZE] if unset. */
    fun initialWindowSize(): Int {
        return if (presentBits and 128 != 0) values[INITIAL_WINDOW_SIZE] else DEFAULT_INITIAL_WINDOW_SIZE
    }

    /** Returns [Integer.MAX_VALUE] if unset. */
    fun maxConcurrentStreams(): Int {
        return if (presentBits and 16 != 0) values[MAX_CONCURRENT_STREAMS] else Integer.MAX_VALUE
    }

    /**
     * Returns the max frame size, or [defaultValue] if none has been set.
     */
    fun maxFrameSize(defaultValue: Int): Int {
        return if (presentBits and 32 != 0) values[MAX_FRAME_SIZE] else defaultValue
    }

    fun isSet(id: Int): Boolean {
        val bit = 1 shl id
        return presentBits and bit != 0
    }

    fun merge(other: Settings) {
        for (i in 0 until COUNT) {
            if (!other.isSet(i)) continue
            set(i, other.valueAt(i))
        }
    }

    operator fun set(id: Int, value: Int): Settings {
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }
        val bit = 1 shl id
        presentBits = presentBits or bit
        values[id] = value

        return this
    }

    fun size(): Int {
        return Integer.bitCount(presentBits)
    }

    companion object {
        const val HEADER_TABLE_SIZE = 1
        const val MAX_CONCURRENT_STREAMS = 4
        const val INITIAL_WINDOW_SIZE = 7
        const val MAX_FRAME_SIZE = 5

        const val COUNT = 10

        const val DEFAULT_INITIAL_WINDOW_SIZE = 65535
    }
}
