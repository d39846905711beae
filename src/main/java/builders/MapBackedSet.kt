/*
 * Provides a mutable set whose elements are the keys of a HashMapBuilder. Size, membership,
 * iteration, clearing and removal all delegate to the backing map. The bulk mutators check
 * mutability first, so a read-only backing fails before any element is touched, and only then
 * reuse the AbstractMutableSet loops.
 */
package builders

import java.io.NotSerializableException
import java.io.Serializable

internal class MapBackedSet(@JvmField val backing: HashMapBuilder<Any?, Any?>) : AbstractMutableSet<Any?>(), Serializable
{
	constructor() : this(HashMapBuilder())

	override fun add(element: Any?): Boolean = backing.addKey(element) >= 0

	override fun addAll(elements: Collection<Any?>): Boolean
	{
		backing.checkIsMutable()
		return super.addAll(elements)
	}

	override val size: Int get() = backing.count

	override fun clear() = backing.clear()

	override fun contains(element: Any?): Boolean = backing.containsKey(element)

	override fun isEmpty(): Boolean = backing.isEmpty()

	override fun iterator(): MutableIterator<Any?> = BuilderIterator(backing, 1)

	override fun remove(element: Any?): Boolean
	{
		backing.checkIsMutable()
		val i = backing.findKey(element)
		if(i < 0) return false
		backing.removeKeyAt(i)
		return true
	}

	override fun removeAll(elements: Collection<Any?>): Boolean
	{
		backing.checkIsMutable()
		return super.removeAll(elements)
	}

	override fun retainAll(elements: Collection<Any?>): Boolean
	{
		backing.checkIsMutable()
		return super.retainAll(elements)
	}

	@Throws(NotSerializableException::class)
	private fun writeReplace(): Any
	{
		// Only a finished, read-only set can be serialized
		if(!backing.isReadOnly) throw NotSerializableException("The set cannot be serialized while it is being built.")
		// The proxy is written to the stream in place of this set, so the builder object itself is
		// never serialized.
		return SetSerializationProxy(this, 1)
	}

	companion object
	{
		@JvmField
		val EMPTY = MapBackedSet(HashMapBuilder.EMPTY)
	}
}
