package common

/** Maps a stored setting to the text its edit field shows (kind 12: the tank factor). */
class MappingLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = value.toString()
}
