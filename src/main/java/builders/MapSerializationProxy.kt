/*
 * Holds the serialized form of a map. writeExternal writes a zero flag byte, the entry count, and
 * then each key followed by its value. readExternal reads the same layout back into a
 * HashMapBuilder sized to the count and builds it. readResolve then hands back that map in place
 * of the proxy.
 */
package builders

import java.io.Externalizable
import java.io.IOException
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

internal class MapSerializationProxy : Externalizable
{
	lateinit var map: Any

	// Externalizable needs a public no-argument constructor; this one starts from an empty map.
	constructor()
	{
		map = emptyMap<Any?, Any?>()
	}

	// Leaves the map unset; readExternal fills it in.
	constructor(i: Int)

	private fun readResolve(): Any = map

	@Throws(IOException::class, ClassNotFoundException::class)
	override fun readExternal(input: ObjectInput)
	{
		val flags = input.readByte()
		if(flags.toInt() != 0) throw InvalidObjectException("Unsupported flags value: $flags")
		val size = input.readInt()
		if(size < 0) throw InvalidObjectException("Illegal size value: $size.")
		val builder = HashMapBuilder<Any?, Any?>(size)
		for(i in 0 until size) builder.put(input.readObject(), input.readObject())
		map = builder.build()
	}

	@Throws(IOException::class)
	override fun writeExternal(output: ObjectOutput)
	{
		output.writeByte(0)
		output.writeInt((map as Map<*, *>).size)
		for(entry in (map as Map<*, *>).entries)
		{
			output.writeObject(entry.key)
			output.writeObject(entry.value)
		}
	}

	companion object
}
