/*
 * Presents bytes spread over several arrays as one ByteString without joining them; the superclass
 * gets only EMPTY.data. Each offset is mapped to a segment through the segment helper and
 * directory, and the segment's start position is then added. Comparing, digesting, hashing and
 * writing walk the segments in order, one slice at a time. Conversions that need one array first
 * flatten into a plain ByteString.
 */
package okio

import okio.internal.segment
import java.security.MessageDigest

// directory holds each segment's cumulative end offset, followed by each segment's start position in its array.
internal class SegmentedByteString(
    @Transient val segments: Array<ByteArray>,
    @Transient val directory: IntArray
) : ByteString(EMPTY.data) {

    private fun toPlainByteString(): ByteString = ByteString(toByteArray())

    override fun D(): ByteString = toPlainByteString().D()

    /**
     * The last cumulative end offset is the total length; with no segments this index is -1 and
     * throws.
     */
    override fun getSize(): Int = directory[segments.size - 1]

    override fun i(): String = toPlainByteString().i()

    override fun internalArray(): ByteArray = toByteArray()

    /**
     * Example: segments of 3 and 5 bytes starting at positions 2 and 0 give directory [3, 8, 2,
     * 0]; pos 4 falls in segment 1, segmentOffset is 3 and the start is 0, so the byte read is
     * segments[1][1].
     */
    override fun internalGet(pos: Int): Byte {
        checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        val segment = segment(this, pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        // Despite its name this is the segment's start position in its array, taken from the
        // second half of directory.
        val byteCount = directory[segment + segments.size]
        return segments[segment][pos - segmentOffset + byteCount]
    }

    /**
     * Checks only this string's bounds and leaves the other side's to its ByteArray overload,
     * which is called once per slice. Example: with segments of 3 and 5 bytes, offset 2 and
     * byteCount 4 compare 1 byte from segment 0, then 3 bytes from segment 1.
     */
    override fun rangeEquals(offset: Int, other: ByteString, otherOffset: Int, byteCount: Int): Boolean {
        var offset = offset
        var otherOffset = otherOffset
        if (offset < 0 || offset > size - byteCount) return false
        val endOffset = offset + byteCount
        var segment = segment(this, offset)
        while (offset < endOffset) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val byteCount: Int = minOf(endOffset, segmentSize + segmentOffset) - offset
            val segmentPos: Int = directory[segment + segments.size] + (offset - segmentOffset)
            if (!other.rangeEquals(otherOffset, segments[segment], segmentPos, byteCount)) {
                return false
            }
            otherOffset += byteCount
            offset += byteCount
            segment++
        }
        return true
    }

    /**
     * Uses the same per-segment walk, but both sides are bounds-checked here because the slices
     * are compared as raw arrays.
     */
    override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
        var offset = offset
        var otherOffset = otherOffset
        if (offset < 0 || offset > size - byteCount || otherOffset < 0 || otherOffset > other.size - byteCount) {
            return false
        }
        val endOffset = offset + byteCount
        var segment = segment(this, offset)
        while (offset < endOffset) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val byteCount: Int = minOf(endOffset, segmentSize + segmentOffset) - offset
            val segmentPos: Int = directory[segment + segments.size] + (offset - segmentOffset)
            if (!arrayRangeEquals(segments[segment], segmentPos, other, otherOffset, byteCount))
            {
                return false
            }
            otherOffset += byteCount
            offset += byteCount
            segment++
        }
        return true
    }

    /**
     * Appends the range without copying bytes: each slice becomes a Segment over the same array,
     * marked shared and not owned. The offset and byteCount are not checked.
     */
    override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
        var offset = offset
        val endOffset = offset + byteCount
        var segment = segment(this, offset)
        while (offset < endOffset) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val segmentPos = directory[segments.size + segment]
            val count: Int = minOf(endOffset, segmentSize + segmentOffset) - offset
            val pos = segmentPos + (offset - segmentOffset)
            val s = Segment(
                segments[segment],
                pos,
                pos + count,
                true,
                false
            )
            val head = buffer.head
            // An empty buffer takes the first segment as a one-element circular list; each later
            // one is pushed after the current tail.
            if (head == null) {
                s.prev = s
                s.next = s
                buffer.head = s
            } else {
                val tail = head.prev
                tail!!.push(s)
            }
            offset += count
            segment++
        }
        buffer.size += byteCount.toLong()
    }

    override fun r(): String = toPlainByteString().r()

    /**
     * Feeds each slice in order, so the digest matches that of the flattened bytes; limit - s is
     * the slice length.
     */
    override fun digest(algorithm: String): ByteString {
        val messageDigest = MessageDigest.getInstance(algorithm)
        val segmentsSize: Int = segments.size
        var s = 0
        for (i in 0 until segmentsSize) {
            val pos = directory[segmentsSize + i]
            val limit = directory[i]
            messageDigest.update(segments[i], pos, limit - s)
            s = limit
        }
        return ByteString(messageDigest.digest())
    }

    override fun toString(): String = toPlainByteString().toString()

    fun toByteArray(): ByteArray {
        val result = ByteArray(size)
        val segmentsSize: Int = segments.size
        var s = 0
        var p = 0
        for (i in 0 until segmentsSize) {
            val pos = directory[segmentsSize + i]
            val limit = directory[i]
            val byteCount = limit - s
            segments[i].copyInto(result, p, pos, pos + byteCount)
            p += byteCount
            s = limit
        }
        return result
    }

    /**
     * Equal to any ByteString with the same size and bytes, however either is split into arrays.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else if ((other is ByteString) && other.size == this.size && this.rangeEquals(
                0, other, 0, this.size
            )
        ) {
            return true
        } else {
            return false
        }
    }

    /**
     * Caches the result in hashCode with 0 meaning not yet computed, so a content hash of 0 is
     * recomputed on every call.
     */
    override fun hashCode(): Int {
        val result = hashCode
        if (result != 0) {
            return result
        }
        var newResult = 1
        val segmentsSize: Int = segments.size
        var s = 0
        for (i in 0 until segmentsSize) {
            val pos = directory[segmentsSize + i]
            val limit = directory[i]
            val segment = segments[i]
            val segmentLimit = pos + limit - s
            for (j in pos until segmentLimit) {
                // Folds 31 * h + byte across all slices in order, giving the same value as one
                // flat array run through this formula.
                newResult = 31 * newResult + segment[j]
            }
            s = limit
        }
        hashCode = newResult
        return newResult
    }
}
