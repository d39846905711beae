package app.ralveria

import app.ui.settings.DetailItem
import app.vehicle.list.SimpleStatItem

/**
 * One row of a fill's record (FillDetRecord's defs): the row definition of its stat, which the detail row holder
 * lays out (flags, icon, label) and keys the stat's unit view by.
 */
data class LabeledRow(val stat: SimpleStatItem) : DetailItem by stat.elemDef
