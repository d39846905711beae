package app.ui.settings

import android.content.Context

/**
 * One kind of detail row a display-settings screen can show or hide (the stat cards, summary, report and reminder
 * rows, each an enum). The flags say how a detail row draws it; the providers give its label in each place.
 */
interface DetailItem {
    /** The enum constant's name: the key the visible list is saved under. */
    val name: String

    val ordinal: Int

    val iconResourceId: Int
        get() = 0

    val iconResId: Int
        get() = iconResourceId

    val nameProvider: (Context) -> String
        get() = { context -> getLabel(context) }

    val detailsNameProvider: (Context) -> String
        get() = nameProvider

    val reportNameProvider: (Context) -> String
        get() = nameProvider

    val withUnit: Boolean
        get() = false

    val detailsWithUnit: Boolean
        get() = withUnit

    val noIcon: Boolean
        get() = false

    val noLabel: Boolean
        get() = false

    val noBold: Boolean
        get() = false

    val noTint: Boolean
        get() = false

    val billItem: Boolean
        get() = false

    val reminderItem: Boolean
        get() = false

    val wide: Boolean
        get() = false

    val visibleWhenStatisticsHidden: Boolean
        get() = false

    fun getLabel(context: Context): String = name

    fun getUnit(context: Context): String = ""

    fun getLabelWithUnit(context: Context): String = getLabel(context)
}
