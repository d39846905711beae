package app.naming

/** The list items' row keys: an item that is the only one of its kind is keyed by its class. */
object ItemNames {
    fun of(item: Any): String = item.javaClass.name
}
