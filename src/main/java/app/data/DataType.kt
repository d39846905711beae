package app.data

/** The kind of value a mapped import field holds: sets the custom value's keyboard (ImportColumnViewHolder). */
enum class DataType { STRING, DOUBLE, LONG }
