/*
 * Defines the fixed set of rows that a bill's detail or report view can show, and each row
 * implements DetailItem with display flags and two lambdas. A caller that holds a
 * DisplaySettingsElem and a BillDetail asks visibleProvider whether a row applies to that detail.
 * It then asks simpleStatItemProvider to turn the detail into a SimpleStatItem that pairs value
 * text with unit text. Labels are built from a Context at call time, so they come from the current
 * string resources. Thirty rows cover five category groups by position, each with one group total
 * row and five item rows; the enum holds no mutable state, and each lambda reads only the
 * BillDetail it is given.
 */
package app.stats

import android.content.Context
import app.bill3.BillDetail
import pl.taltaza.motolog.app.ui.bill.model.Category
import pl.taltaza.motolog.app.R
import app.ui.settings.DetailItem
import app.ui.settings.DisplaySettingsElem
import app.vehicle.list.SimpleStatItem

/**
 * The constructor parameters feed the DetailItem overrides. nameRes is a plain parameter, not a
 * property, and only the default nameProvider reads it. The category entries here pass their own
 * nameProvider and no nameRes, so their nameRes stays 0 and is never read. detailsNameProvider and
 * detailsWithUnit default to nameProvider and withUnit; Kotlin keeps earlier parameters in scope
 * for later defaults. visibleProvider defaults to always true, so TITLE, MILEAGE and TOTAL_COST
 * apply to every detail.
 */
enum class ReportItem(
    override val iconResId: Int,
    override val wide: Boolean,
    nameRes: Int = 0,
    override val noIcon: Boolean = false,
    override val noTint: Boolean = false,
    override val noLabel: Boolean = false,
    override val noBold: Boolean = false,
    override val billItem: Boolean = false,
    override val reminderItem: Boolean = false,
    override val withUnit: Boolean = false,
    override val visibleWhenStatisticsHidden: Boolean = true,
    override val nameProvider: (Context) -> String = { it.getString(nameRes) },
    override val detailsNameProvider: (Context) -> String = nameProvider,
    override val detailsWithUnit: Boolean = withUnit,
    val simpleStatItemProvider: (DisplaySettingsElem, BillDetail) -> SimpleStatItem,
    val visibleProvider: (BillDetail) -> Boolean = provider@{ true }
): DetailItem {
    // TITLE is the header row: it is wide, shows no icon and no label, and its value is
    // displayTitle with an empty unit. In every row, position is filled from the definition's
    // iconResId, a drawable resource id. The two rows after it place unit text differently:
    // MILEAGE splits mileage and mileageUnit, while TOTAL_COST puts costWithUnit whole into value
    // and leaves unit empty.
    TITLE(
        iconResId = R.drawable.ic_settings_details,
        wide = true,
        nameRes = R.string.details,
        noIcon = true,
        noLabel = true,
        simpleStatItemProvider = titleRow@{ item, detail ->
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = detail.displayTitle,
                unit = ""
            )
        }
    ),
    MILEAGE(
        iconResId = R.drawable.ic_settings_mileage,
        wide = false,
        nameRes = R.string.mileage,
        withUnit = true,
        simpleStatItemProvider = mileageRow@{ item, detail ->
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = detail.mileage,
                unit = detail.mileageUnit
            )
        }
    ),
    TOTAL_COST(
        iconResId = R.drawable.ic_settings_cost,
        wide = false,
        nameRes = R.string.total_cost,
        simpleStatItemProvider = totalCostRow@{ item, detail ->
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = detail.costWithUnit,
                unit = ""
            )
        }
    ),
    CATEGORY_COST_1(
        iconResId = R.drawable.ic_settings_category_group,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 1"
        },
        visibleProvider = { it.isCat0Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryRow0@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(0)
            // A group row takes the Category at index 0 among categoryGroups.values, counting in
            // the map's iteration order and skipping values that are not Category. For example,
            // the values [Category A, other, Category B] give A at index 0 and B at index 1. The
            // group name becomes value and costWithUnit becomes unit. A missing group yields two
            // empty strings.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = group?.name ?: "",
                unit = group?.costWithUnit ?: ""
            )
        }
    ),
    CATEGORY_1_ITEM_1(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 1 " + it.getString(R.string.item) + " 1"
        },
        visibleProvider = { it.isCat0Item0Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryOneRow@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(0)
            // This is item 1 of group 1. The same filtered lookup is repeated, then getOrNull(0)
            // picks the first item; a null group or an empty items list leaves value null.
            val value = group?.items?.getOrNull(0)
            // An item row puts its name in value and priceWithUnit in unit, and each falls back to
            // an empty string. A slot with no item still yields a SimpleStatItem;
            // isCat0Item0Visible alone decides whether it is shown.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_1_ITEM_2(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 1 " + it.getString(R.string.item) + " 2"
        },
        visibleProvider = { it.isCat0Item1Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryOneRow1@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(0)
            // getOrNull(1) reads the second item of group 1. With a group that has one item, the
            // index is out of range and value is null.
            val value = group?.items?.getOrNull(1)
            // The empty-string fallbacks keep this row non-null when group 1 has fewer than two
            // items.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_1_ITEM_3(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 1 " + it.getString(R.string.item) + " 3"
        },
        visibleProvider = { it.isCat0Item2Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryOneRow2@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(0)
            // Index 2 picks the third item. For example, items [a, b, c] give c here, and [a, b]
            // give null.
            val value = group?.items?.getOrNull(2)
            // The value and unit come from the third item of group 1, or are both empty;
            // visibility is checked separately through isCat0Item2Visible.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_1_ITEM_4(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 1 " + it.getString(R.string.item) + " 4"
        },
        visibleProvider = { it.isCat0Item3Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryOneRow3@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(0)
            // getOrNull(3) reads the fourth item and needs at least four items in group 1.
            val value = group?.items?.getOrNull(3)
            // The name and priceWithUnit of item 4 are copied as they are; no formatting happens
            // in this row.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_1_ITEM_5(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 1 " + it.getString(R.string.item) + " 5"
        },
        visibleProvider = { it.isCat0Item4Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryOneRow4@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(0)
            // Index 4 is the last slot this enum offers for a group. An item at index 5 or later
            // in group 1 has no row.
            val value = group?.items?.getOrNull(4)
            // This fifth-item row of group 1 follows the same null-to-empty rule as the other item
            // rows.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_COST_2(
        iconResId = R.drawable.ic_settings_category_group,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 2"
        },
        visibleProvider = { it.isCat1Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryTwoRow0@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(1)
            // CATEGORY_COST_2 uses index 1, the second Category in the filtered values. A map with
            // a single Category gives null here, so name and cost are both empty; isCat1Visible
            // decides whether the row shows.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = group?.name ?: "",
                unit = group?.costWithUnit ?: ""
            )
        }
    ),
    CATEGORY_2_ITEM_1(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 2 " + it.getString(R.string.item) + " 1"
        },
        visibleProvider = { it.isCat1Item0Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryTwoRow1@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(1)
            // Group 2 is rebuilt from the map on each call, then its first item is taken at index
            // 0.
            val value = group?.items?.getOrNull(0)
            // This first-item row of group 2 shows the item name and its price with unit, with
            // empty strings when either is missing.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_2_ITEM_2(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 2 " + it.getString(R.string.item) + " 2"
        },
        visibleProvider = { it.isCat1Item1Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryTwoRow2@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(1)
            // The second item of group 2 needs two Category values before it and at least two
            // items in that group.
            val value = group?.items?.getOrNull(1)
            // If group 2 or its second item is missing, both value and unit are empty strings
            // rather than null.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_2_ITEM_3(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 2 " + it.getString(R.string.item) + " 3"
        },
        visibleProvider = { it.isCat1Item2Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryTwoRow3@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(1)
            // Index 2 of group 2's items gives the third item; shorter lists give null.
            val value = group?.items?.getOrNull(2)
            // The row pairs with isCat1Item2Visible, which is read from the detail and not derived
            // from the list size here.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_2_ITEM_4(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 2 " + it.getString(R.string.item) + " 4"
        },
        visibleProvider = { it.isCat1Item3Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryTwoRow4@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(1)
            // getOrNull(3) reads the fourth item of the second group without throwing on short
            // lists.
            val value = group?.items?.getOrNull(3)
            // The fourth item's name goes into value and its priceWithUnit into unit; no item
            // gives two empty strings.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_2_ITEM_5(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 2 " + it.getString(R.string.item) + " 5"
        },
        visibleProvider = { it.isCat1Item4Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryTwoRow5@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(1)
            // Item index 4 of group 2 is the fifth and final item slot for that group.
            val value = group?.items?.getOrNull(4)
            // This last item row of group 2 falls back to empty text like the others, and
            // isCat1Item4Visible gates it.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_COST_3(
        iconResId = R.drawable.ic_settings_category_group,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 3"
        },
        visibleProvider = { it.isCat2Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryThreeRow0@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(2)
            // CATEGORY_COST_3 takes the third Category, at index 2 in the filtered list. For
            // example, values [Category A, Category B, other, Category C] give C, because the
            // non-Category entry is dropped before indexing.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = group?.name ?: "",
                unit = group?.costWithUnit ?: ""
            )
        }
    ),
    CATEGORY_3_ITEM_1(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 3 " + it.getString(R.string.item) + " 1"
        },
        visibleProvider = { it.isCat2Item0Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryThreeRow1@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(2)
            // The first item of group 3 is read at index 0 after the filter is rebuilt.
            val value = group?.items?.getOrNull(0)
            // The name and price of the first item in group 3 fill value and unit, and a missing
            // item gives empty strings.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_3_ITEM_2(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 3 " + it.getString(R.string.item) + " 2"
        },
        visibleProvider = { it.isCat2Item1Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryThreeRow2@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(2)
            // Index 1 gives the second item of group 3; a group with one item yields null.
            val value = group?.items?.getOrNull(1)
            // This row shows item 2 of group 3, or empty text; isCat2Item1Visible decides whether
            // it is displayed.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_3_ITEM_3(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 3 " + it.getString(R.string.item) + " 3"
        },
        visibleProvider = { it.isCat2Item2Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryThreeRow3@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(2)
            // getOrNull(2) gives the third item in group 3's items.
            val value = group?.items?.getOrNull(2)
            // No check of list size happens here; the row always yields a SimpleStatItem, empty
            // when the slot has no item.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_3_ITEM_4(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 3 " + it.getString(R.string.item) + " 4"
        },
        visibleProvider = { it.isCat2Item3Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryThreeRow4@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(2)
            // The fourth item of group 3 is read at index 3.
            val value = group?.items?.getOrNull(3)
            // Value and unit come from item 4 of group 3, with the same empty fallbacks.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_3_ITEM_5(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 3 " + it.getString(R.string.item) + " 5"
        },
        visibleProvider = { it.isCat2Item4Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryThreeRow5@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(2)
            // Index 4 is the fifth item of group 3 and the highest item index this enum reads.
            val value = group?.items?.getOrNull(4)
            // This last item row of group 3 is gated by isCat2Item4Visible.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_COST_4(
        iconResId = R.drawable.ic_settings_category_group,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 4"
        },
        visibleProvider = { it.isCat3Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryFourRow0@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(3)
            // CATEGORY_COST_4 uses index 3, so at least four Category values must be present. With
            // three, the row gets empty name and cost.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = group?.name ?: "",
                unit = group?.costWithUnit ?: ""
            )
        }
    ),
    CATEGORY_4_ITEM_1(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 4 " + it.getString(R.string.item) + " 1"
        },
        visibleProvider = { it.isCat3Item0Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryFourRow1@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(3)
            // The first item of group 4 is read at index 0 of that group's items.
            val value = group?.items?.getOrNull(0)
            // The name and priceWithUnit of group 4's first item fill the row, or empty strings
            // when it is absent.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_4_ITEM_2(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 4 " + it.getString(R.string.item) + " 2"
        },
        visibleProvider = { it.isCat3Item1Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryFourRow2@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(3)
            // Index 1 picks the second item of group 4.
            val value = group?.items?.getOrNull(1)
            // If group 4 is absent, the safe calls short-circuit before items is read, and both
            // strings end up empty.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_4_ITEM_3(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 4 " + it.getString(R.string.item) + " 3"
        },
        visibleProvider = { it.isCat3Item2Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryFourRow3@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(3)
            // getOrNull(2) reads the third item of the fourth group.
            val value = group?.items?.getOrNull(2)
            // The third item of group 4 is shown with its price with unit; isCat3Item2Visible
            // controls whether it appears.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_4_ITEM_4(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 4 " + it.getString(R.string.item) + " 4"
        },
        visibleProvider = { it.isCat3Item3Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryFourRow4@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(3)
            // Index 3 gives group 4's fourth item; a list of three or fewer items gives null.
            val value = group?.items?.getOrNull(3)
            // This row copies the item's name and price as they are, with no formatting of its
            // own.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_4_ITEM_5(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 4 " + it.getString(R.string.item) + " 5"
        },
        visibleProvider = { it.isCat3Item4Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryFourRow5@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(3)
            // The fifth and last item slot of group 4 is read at index 4.
            val value = group?.items?.getOrNull(4)
            // With no fifth item, this row still yields a SimpleStatItem holding two empty
            // strings.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_COST_5(
        iconResId = R.drawable.ic_settings_category_group,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 5"
        },
        visibleProvider = { it.isCat4Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryFiveRow0@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(4)
            // CATEGORY_COST_5 takes index 4, the fifth Category; this is the last group these rows
            // can reach. A sixth Category in the map has no row.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = group?.name ?: "",
                unit = group?.costWithUnit ?: ""
            )
        }
    ),
    CATEGORY_5_ITEM_1(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 5 " + it.getString(R.string.item) + " 1"
        },
        visibleProvider = { it.isCat4Item0Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryFiveRow1@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(4)
            // The first item of group 5 is read at index 0 after re-filtering.
            val value = group?.items?.getOrNull(0)
            // The first item of the fifth group gives its name and price with unit, or empty text.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_5_ITEM_2(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 5 " + it.getString(R.string.item) + " 2"
        },
        visibleProvider = { it.isCat4Item1Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryFiveRow2@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(4)
            // Index 1 gives the second item of group 5.
            val value = group?.items?.getOrNull(1)
            // isCat4Item1Visible decides whether this row shows; the provider itself never hides
            // it.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_5_ITEM_3(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 5 " + it.getString(R.string.item) + " 3"
        },
        visibleProvider = { it.isCat4Item2Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryFiveRow3@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(4)
            // getOrNull(2) reads the third item of group 5 without risking an out-of-range
            // exception.
            val value = group?.items?.getOrNull(2)
            // The third item of group 5 fills value and unit, and missing data gives empty
            // strings.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_5_ITEM_4(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 5 " + it.getString(R.string.item) + " 4"
        },
        visibleProvider = { it.isCat4Item3Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryFiveRow4@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(4)
            // Index 3 gives the fourth item in the fifth group.
            val value = group?.items?.getOrNull(3)
            // This row follows the same fallback as every item row: an absent group or item gives
            // two empty strings.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    CATEGORY_5_ITEM_5(
        iconResId = R.drawable.ic_bill_item,
        wide = true,
        nameProvider = {
            it.getString(R.string.category) + " 5 " + it.getString(R.string.item) + " 5"
        },
        visibleProvider = { it.isCat4Item4Visible },
        withUnit = true,
        billItem = true,
        simpleStatItemProvider = categoryFiveRow5@{ item, detail ->
            val group = detail
                .categoryGroups
                .values
                .filterIsInstance<Category>()
                .getOrNull(4)
            // Index 4 of group 5 is the last item slot in the enum, five groups by five items.
            val value = group?.items?.getOrNull(4)
            // This final item row is gated by isCat4Item4Visible. DATE_DUE follows it: that row
            // shows only when the detail is virtual or its bill is planned, sets reminderItem, and
            // puts date in value and dateLeft in unit.
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = value?.name ?: "",
                unit = value?.priceWithUnit ?: ""
            )
        }
    ),
    DATE_DUE(
        iconResId = R.drawable.ic_settings_planned_date,
        wide = true,
        nameRes = R.string.due_date,
        visibleProvider = { it.isVirtual || it.bill.planned },
        withUnit = true,
        reminderItem = true,
        simpleStatItemProvider = dueDateRow@{ item, detail ->
            SimpleStatItem(
                displaySettingsElem = item,
                position = item.definition.iconResId,
                value = detail.date,
                unit = detail.dateLeft
            )
        }
    );

    // reportNameProvider is a getter, not a stored field, so report labels use
    // detailsNameProvider. No entry here passes its own detailsNameProvider, so the report name
    // always equals nameProvider.
    override val reportNameProvider: (Context) -> String get() = detailsNameProvider
}
