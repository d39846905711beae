/*
 * Provides byte-string helpers: converting a hex digit to its value, and finding which segment of
 * a SegmentedByteString holds a given byte position.
 */
package galteto

import bytes.SegmentedByteString

@JvmField
val EMPTY_CHARS: CharArray = charArrayOf()

internal fun Char.hexDigitToInt(): Int = when
{
	'0' <= this && this < ':' -> this.code - '\u0030'.code
	'a' <= this && this < 'g' -> (this.code - 'a'.code + 10)
	'A' <= this && this < 'G' -> (this.code - 'A'.code + 10)
	else -> throw IllegalArgumentException("Unexpected hex digit: $this")
}

internal fun SegmentedByteString.segmentIndex(pos: Int): Int
{
	// Take directory entries [3, 7] and pos 3, which gives max 4. Since 3 < 4, left becomes 1.
	// Since 7 > 4, right becomes 0. The search returns 1, the second segment.
	val max = pos + 1
	val count = segments.size
	var left = 0
	var right = count - 1
	// Binary search of the directory; a miss gives the insertion point
	while(left <= right)
	{
		val mid = (left + right).ushr(1)
		val midVal = directory[mid]
		when
		{
			midVal < max -> left = mid + 1
			midVal > max -> right = mid - 1
			else -> return if(mid == -1) 0 else mid
		}
	}
	return left
}
