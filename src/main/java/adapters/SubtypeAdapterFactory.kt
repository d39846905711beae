/*
 * Lets Gson write and read values whose declared type is a supertype of registered classes.
 * registerSubtype fills two maps; create then builds one adapter per requested supertype. On
 * write, that adapter serialises the value with its concrete class's adapter and adds the label.
 * On read, it removes the label and uses it to pick the class's adapter. Subtypes must be
 * registered before Gson first asks for the supertype, because create copies the current keys into
 * its delegates map.
 */
package adapters

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Gson's RuntimeTypeAdapterFactory (gson extras), as AppModule2.provideGson registers the trap
 * triggers: a value whose declared type is a supertype of a registered subtype is written with a
 * "type" field holding its class's simple name, and read back as the class that name labels.
 */
class SubtypeAdapterFactory : TypeAdapterFactory {
    /**
     * The two maps are kept in step. If two classes share a simple name, the later one takes the
     * label when reading, but both keep their entries in subtypeToLabel.
     */
    private val labelToSubtype = LinkedHashMap<String, Class<*>>()
    private val subtypeToLabel = LinkedHashMap<Class<*>, String>()

    fun registerSubtype(type: Class<*>): SubtypeAdapterFactory {
        labelToSubtype[type.simpleName] = type
        subtypeToLabel[type] = type.simpleName
        return this
    }

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        val raw = type.rawType
        // Returning null lets Gson's other factories handle Any and every type unrelated to the
        // registered classes. A registered class used as the declared type also matches here, so
        // it gets a label too.
        if (raw == Any::class.java || subtypeToLabel.keys.none { raw.isAssignableFrom(it) }) return null
        // getDelegateAdapter skips this factory, so each delegate serialises the plain class
        // instead of coming back here.
        val delegates = subtypeToLabel.keys.associateWith { gson.getDelegateAdapter(this, TypeToken.get(it)) }
        return object : TypeAdapter<R>() {
            override fun write(out: JsonWriter, value: R?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                val subtype = value.javaClass
                // The lookup uses the exact runtime class, so an unregistered subclass of a
                // registered class throws.
                val label = subtypeToLabel[subtype]
                    ?: throw JsonParseException("cannot serialize ${subtype.name}; did you forget to register a subtype?")
                @Suppress("UNCHECKED_CAST")
                val delegate = delegates[subtype] as TypeAdapter<R>
                val tree = delegate.toJsonTree(value).asJsonObject
                val result = JsonObject()
                // The label is added first so it leads the object. A delegate field also named
                // "type" would replace it.
                result.add("type", JsonPrimitive(label))
                for ((key, element) in tree.entrySet()) result.add(key, element)
                Streams.write(result, out)
            }

            override fun read(reader: JsonReader): R? {
                val element = Streams.parse(reader)
                if (element.isJsonNull) return null
                // Removing the label means the delegate never sees it as a field of the class.
                val label = element.asJsonObject.remove("type")
                    ?: throw JsonParseException("cannot deserialize $raw because it does not define a field named type")
                val subtype = labelToSubtype[label.asString]
                    ?: throw JsonParseException("cannot deserialize $raw subtype named ${label.asString}; did you forget to register a subtype?")
                @Suppress("UNCHECKED_CAST")
                return (delegates[subtype] as TypeAdapter<R>).fromJsonTree(element)
            }
        }.nullSafe()
    }
}
