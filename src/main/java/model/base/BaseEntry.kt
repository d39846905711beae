package model.base

/**
 * Printing an entry shows only its name, nothing of its state.
 */
abstract class BaseEntry (val name: String, val active: Boolean) {

    var cache: FeatureSetPlanGroup? = null

    // -1 until a time has been assigned
    var timestamp: Long = -1L

    override fun toString(): String = name

    abstract fun getVersion(): Long
}
