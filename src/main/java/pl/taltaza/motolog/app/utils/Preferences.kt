package pl.taltaza.motolog.app.utils

import android.content.Context
import android.util.TypedValue
import app.fuel.UnitFormatter
import javax.inject.Inject

/**
 * Reads the current theme's attributes for the older settings rows; its companion writes the units
 * of the statistics' figures as the older settings screens show them.
 */
class Preferences @Inject constructor() {

    /** The resource id that the theme gives the attribute (e.g. a colour), or 0 when it gives none. */
    fun resolveAttributeResId(context: Context, attr: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.resourceId else 0
    }

    /** resolveAttributeResId, as the drawer names it. */
    fun resolveAttr(context: Context, attr: Int): Int = resolveAttributeResId(context, attr)

    companion object {
        /** Volume per distance, e.g. "litres/₁₀₀km". */
        fun formatFuelEconomy(context: Context, volUnit: String, times: Int, distUnit: String): String =
            UnitFormatter.UnitLabels.formatVolumePerDistance(context, times, volUnit, distUnit)

        /** Distance per volume, e.g. "km/litres". */
        fun formatFuelEconomyInverted(context: Context, distUnit: String, times: Int, volUnit: String): String =
            UnitFormatter.UnitLabels.formatDistancePerVolume(context, times, distUnit, volUnit)

        /** Money per distance, e.g. "$/₁₀₀km". */
        fun formatPriceEconomy(context: Context, currency: String, times: Int, distUnit: String): String =
            currency + "/" + UnitFormatter.UnitLabels.subscriptNumber(times) +
                UnitFormatter.UnitLabels.getLocalizedDistanceUnit(context, distUnit)

        /** Distance per money, e.g. "km/$". */
        fun formatPriceEconomyInverted(context: Context, distUnit: String, times: Int, currency: String): String =
            UnitFormatter.UnitLabels.getLocalizedDistanceUnit(context, distUnit) + "/" +
                UnitFormatter.UnitLabels.subscriptNumber(times) + currency
    }

    /** The names of the units as the older settings screens show them. */
    object Units {
        @JvmStatic
        fun volumeName(context: Context, volUnit: String): String = UnitFormatter.UnitLabels.getVolumeUnitName(context, volUnit)

        @JvmStatic
        fun distanceName(context: Context, distUnit: String): String =
            UnitFormatter.UnitLabels.getLocalizedDistanceUnit(context, distUnit)
    }
}
