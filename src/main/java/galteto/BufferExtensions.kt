/*
 * Provides reading helpers on Buffer. One reads a line of known length and consumes its line
 * ending. The other matches the buffer's leading bytes against the trie of an Options set.
 */
package galteto

import bytes.Buffer
import bytes.Options
import bytes.Segment

@JvmField
val HEX_DIGITS = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * byteCount is the offset of the '\n' byte. For "ab\r\n" it is 3, so byte 2 is '\r', "ab" is read
 * and two bytes are skipped.
 */
internal fun Buffer.readUtf8Line(byteCount: Long): String
{
	if(byteCount > 0L && this.getByte(byteCount - 1L) == '\r'.code.toByte())
	{
		// CRLF ending: leave out the '\r' and skip both line-end bytes
		val result = this.readString(byteCount - 1L, Charsets.UTF_8)
		skip(2L)
		return result
	}
	else
	{
		val result = this.readString(byteCount, Charsets.UTF_8)
		skip(1L)
		return result
	}
}

internal fun Buffer.select(options: Options, exactMatch: Boolean): Int
{
	val head = this.head ?: return if(exactMatch) -2 else -1
	var head1: Segment? = head
	var buffer = head.data
	var pos = head.pos
	var limit = head.limit
	val trie = options.trie
	var triePos = 0
	var result = -1
	scanTrie@ while(true)
	{
		// Each trie node starts with an opcode and then the index of the option that ends at this
		// node, or -1. A negative opcode is the length of a scan, a non-negative one the number of
		// select branches.
		val scanOrSelect = trie[triePos++]
		val possiblePrefixIndex = trie[triePos++]
		if(possiblePrefixIndex != -1)
		{
			result = possiblePrefixIndex
		}

		if(head1 == null)
		{
			break@scanTrie
		}

		val nextStep = if(scanOrSelect < 0)
		{
			// Scan: match a run of bytes one after another
			val end = triePos + (-1 * scanOrSelect)
			while(true)
			{
				val byte0 = buffer[pos++].toInt() and 0xff
				if(byte0 != trie[triePos++]) return result
				val reachedEnd = triePos == end
				if(pos == limit)
				{
					head1 = head1!!.next!!
					pos = head1.pos
					limit = head1.limit
					buffer = head1.data
					// Wrapping back to head means the buffer is used up. A scan cut short there
					// matches only a prefix.
					if(head1 === head)
					{
						if(!reachedEnd) break@scanTrie
						head1 = null
					}
				}
				if(reachedEnd)
				{
					break
				}
			}
			trie[triePos]
		}
		else
		{
			// Select: pick one of several possible next bytes
			val byte0 = buffer[pos++].toInt() and 0xff
			var i = triePos
			val end = i + scanOrSelect
			while(true)
			{
				if(i == end) return result
				if(byte0 == trie[i]) break
				i++
			}
			val step = trie[i + scanOrSelect]
			if(pos == limit)
			{
				head1 = head1!!.next!!
				pos = head1.pos
				limit = head1.limit
				buffer = head1.data
				if(head1 === head) head1 = null
			}
			step
		}
		// A non-negative step is the index of a matched option. A negative step is the negated
		// position of the next trie node.
		if(nextStep >= 0)
		{
			return nextStep
		}

		triePos = -nextStep
	}
	// The buffer ran out partway through the trie. In exact mode this reports -2, otherwise the
	// last prefix option that was seen.
	return if(exactMatch) -2 else result
}
