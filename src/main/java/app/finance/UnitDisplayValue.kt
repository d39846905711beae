package app.finance

import app.stats.StatCardFactories

/**
 * The value itself is not kept; only its sign survives, as negative.
 */
class UnitDisplayValue(
    val vehicleDisplaySettingDef: StatCardFactories,
    val label: String?,
    val unit: String,
    value: Double?
) {

    // null when there is no value or it is zero
    val negative: Boolean? = value
            ?.takeIf { it != 0.0 }
            ?.let { it < 0.0 }
}
