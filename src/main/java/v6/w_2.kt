/*
 * Holds a byte sequence spread over several arrays without joining them. For n = f.size, segment k
 * covers o[k] - o[k-1] bytes of f[k] (with 0 taken before the first segment), starting at offset
 * o[n+k]. That makes o[n-1] the total length. Indexing, range comparison, hashing and digests walk
 * the segments in place, while p() builds one flat array that toString, e, l and serialization go
 * through.
 */
package v6

import java.security.MessageDigest

// o holds each segment's cumulative end, followed by each segment's start offset inside its array in f.
class w_2(
  // Internal: do not mutate these arrays! Read data only, never assign to them after construction.
  @Transient @JvmField val f: Array<ByteArray>,
  @Transient @JvmField val o: IntArray
) : j_2(j_2.e.a) {

  /**
   * Java serialization writes a j_2 of the flat bytes instead, since f and o are transient.
   */
  private fun writeReplace(): Any = j_2(p())

  override fun b(s: String): j_2 {
    // s names the MessageDigest algorithm, and an unknown name throws NoSuchAlgorithmException.
    // Segments are fed in order, so the result matches a digest of p().
    val digest = MessageDigest.getInstance(s)
    val segmentCount = f.size
    var index = 0
    var previousEnd = 0
    while (index < segmentCount) {
      val start = o[segmentCount + index]
      val end = o[index]
      digest.update(f[index], start, end - previousEnd)
      index++
      previousEnd = end
    }
    val digestBytes = digest.digest()
    return j_2(digestBytes)
  }

  override fun c(): Int = o[f.size - 1]

  override fun e(): String = j_2(p()).e()

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    // Any j_2 whose c() matches and whose bytes pass k counts as equal, not only another w_2.
    if (other is j_2 && other.c() == c() && k(other, c())) return true
    return false
  }

  override fun g(): ByteArray = p()

  override fun h(i: Int): Byte {
    B_2.b(o[f.size - 1].toLong(), i.toLong(), 1L)
    val segment = w6.b.b(this, i)
    // Example: with o = [3, 7, 2, 0] and i = 5 in segment 1, segmentOffset is 3 and segmentPos is
    // 0, so byte 2 of f[1] is read.
    val segmentOffset = if (segment == 0) 0 else o[segment - 1]
    val segmentPos = o[f.size + segment]
    return f[segment][i - segmentOffset + segmentPos]
  }

  override fun hashCode(): Int {
    // Uses the same formula as Arrays.hashCode over the flat bytes and caches it in b_3. A hash
    // that comes out as 0 is recomputed on every call.
    var result = b_3
    if (result == 0) {
      val segmentCount = f.size
      var index = 0
      result = 1
      var previousEnd = 0
      while (index < segmentCount) {
        var pos = o[segmentCount + index]
        val end = o[index]
        val data = f[index]
        val limit = end - previousEnd + pos
        while (pos < limit) {
          result = result * 31 + data[pos]
          pos++
        }
        index++
        previousEnd = end
      }
      b_3 = result
    }
    return result
  }

  override fun i(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
    // Out-of-range arguments return false instead of throwing.
    if (offset < 0 || offset > c() - byteCount || otherOffset < 0 || otherOffset > other.size - byteCount) {
      return false
    }
    var pos = offset
    var otherPos = otherOffset
    val end = byteCount + offset
    var segment = w6.b.b(this, offset)
    while (pos < end) {
      val segmentOffset = if (segment == 0) 0 else o[segment - 1]
      val segmentSize = o[segment] - segmentOffset
      val segmentPos = o[f.size + segment]
      // Each pass takes the rest of the current segment or runs up to end, whichever comes first,
      // then moves to the next segment.
      val count = minOf(end, segmentSize + segmentOffset) - pos
      if (!B_2.a(f[segment], pos - segmentOffset + segmentPos, otherPos, other, count)) return false
      otherPos += count
      pos += count
      segment++
    }
    return true
  }

  override fun k(other: j_2, byteCount: Int): Boolean {
    // Returns false when byteCount exceeds this sequence's length; other.i does its own range
    // check.
    if (c() - byteCount < 0) return false
    var segment = w6.b.b(this, 0)
    var pos = 0
    var otherPos = 0
    while (pos < byteCount) {
      val segmentOffset = if (segment == 0) 0 else o[segment - 1]
      val segmentSize = o[segment] - segmentOffset
      val segmentPos = o[f.size + segment]
      val count = minOf(byteCount, segmentSize + segmentOffset) - pos
      if (!other.i(otherPos, f[segment], pos - segmentOffset + segmentPos, count)) return false
      otherPos += count
      pos += count
      segment++
    }
    return true
  }

  override fun l(): j_2 = j_2(p()).l()

  override fun o(buffer: e, byteCount: Int) {
    var segment = w6.b.b(this, 0)
    var pos = 0
    while (pos < byteCount) {
      val segmentOffset = if (segment == 0) 0 else o[segment - 1]
      val segmentSize = o[segment] - segmentOffset
      val segmentPos = o[f.size + segment]
      val count = minOf(byteCount, segmentSize + segmentOffset) - pos
      val start = pos - segmentOffset + segmentPos
      // Each segment's array and bounds go into a new u_2. An empty buffer takes it as head,
      // linked to itself through f and g; otherwise it is passed to b on head.g.
      val newSegment = u_2(f[segment], start, start + count, true)
      val head = buffer.a
      if (head == null) {
        newSegment.g = newSegment
        newSegment.f = newSegment
        buffer.a = newSegment
      } else {
        head.g!!.b(newSegment)
      }
      pos += count
      segment++
    }
    buffer.b_3 += byteCount.toLong()
  }

  fun p(): ByteArray {
    val result = ByteArray(c())
    val segmentCount = f.size
    var index = 0
    var previousEnd = 0
    var resultPos = 0
    while (index < segmentCount) {
      val start = o[segmentCount + index]
      val end = o[index]
      val data = f[index]
      // count is this segment's length, the difference of consecutive cumulative ends, and
      // resultPos advances by it.
      val count = end - previousEnd
      v5.n_2.d(data, resultPos, start, result, start + count)
      resultPos += count
      index++
      previousEnd = end
    }
    return result
  }

  override fun toString(): String = j_2(p()).toString()

  override fun a(): String = throw NullPointerException()
}
