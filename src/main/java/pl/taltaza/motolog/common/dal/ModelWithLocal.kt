/*
 * Adds uiids, a mutable map from strings to booleans, to the inherited id and metadata. Equality
 * and hashing are extended to include this map.
 */
package pl.taltaza.motolog.common.dal

abstract class ModelWithLocal : ModelWithIdImpl {

    var uiids: MutableMap<String, Boolean> = mutableMapOf()


    constructor() : super()

    constructor(other: ModelWithLocal) : super(other)


    /**
     * Checks the class first, then the inherited fields, then compares the uiids map by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ModelWithLocal

        if (uiids != other.uiids) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + uiids.hashCode()
        return result
    }

    /**
     * Prints only uiids and none of the inherited fields.
     */
    override fun toString(): String {
        return "ModelWithLocal(" +
                "uiids=$uiids)"
    }

}
