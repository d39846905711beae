/*
 * Enumerates the lists whose items can be configured. Each constant gives every selectable item,
 * the items shown by default in their listed order, a title resource and a subtitle built from a
 * Context when it is called. DisplaySettingsPresenter2 reads titleResId and subtitleProvider when
 * it shows settings. It also passes the type to PreferenceStore, both to read the stored settings
 * and to rebuild the element list.
 */
package app.ui.settings

import android.content.Context
import pl.taltaza.motolog.R
import app.stats.ReportItem
import app.stats.StatCardFactories
import app.stats.StatItemKind
import app.stats.SummaryItem
import app.stats.TripReportColumn2

/**
 * allElems and defaultVisible are typed as DetailItem, so each constant can draw on a different
 * item enum. All five constants use the same titleResId, so only the subtitle differs between them
 * on screen.
 */
enum class DisplaySettingsType(

        val allElems: List<DetailItem>,
        val defaultVisible: List<DetailItem>,
        val titleResId: Int,
        val subtitleProvider: (Context) -> String
) {
    /**
     * Vehicle statistic cards: every StatCardFactories value is selectable, and five are shown by
     * default, starting with NAME.
     */
    VEHICLE(
            StatCardFactories.values().toList(),
            listOf(
                    StatCardFactories.NAME,
                    StatCardFactories.FUEL_CONSUMPTION,
                    StatCardFactories.TOTAL_COST_PER_MONTH,
                    StatCardFactories.FILL_COST_PER_DISTANCE,
                    StatCardFactories.FILL_COST_PER_MONTH),
            R.string.settings_vehicle,
            { it.getString(2131952823) }),
    /**
     * Fill summaries: thirteen defaults, in which a second set of fuel label, quantity,
     * consumption and economy follows the first set.
     */
    FILL(
            SummaryItem.values().toList(),
            listOf(
                    SummaryItem.TITLE,
                    SummaryItem.DISTANCE,
                    SummaryItem.OVERALL_DEFAULT_COST,
                    SummaryItem.FUEL_LABEL,
                    SummaryItem.QUANTITY,
                    SummaryItem.FUEL_CONSUMPTION,
                    SummaryItem.FUEL_ECONOMY,
                    SummaryItem.FUEL_LABEL_2,
                    SummaryItem.QUANTITY_2,
                    SummaryItem.FUEL_CONSUMPTION_2,
                    SummaryItem.FUEL_ECONOMY_2,
                    SummaryItem.GAS_STATION,
                    SummaryItem.NOTE),
            R.string.settings_vehicle,
            { it.getString(2131951721) }),
    /**
     * Trip report columns: seven defaults, with END listed before START.
     */
    TRIP(TripReportColumn2.values().toList(),
            listOf(
                    TripReportColumn2.TITLE,
                    TripReportColumn2.DISTANCE,
                    TripReportColumn2.TOTAL_DURATION,
                    TripReportColumn2.FUEL_COST,
                    TripReportColumn2.TAGS,
                    TripReportColumn2.END,
                    TripReportColumn2.START
            ),
            R.string.settings_vehicle,
            { it.getString(2131952755) }),
    /**
     * Bills: TITLE, MILEAGE and TOTAL_COST come first. Five groups follow, each a category cost
     * and its five items, and DATE_DUE comes last, giving 3 + 5 × 6 + 1 = 34 defaults. The
     * subtitle joins two strings with a slash.
     */
    BILL(
            ReportItem.values().toList(),
            listOf(
                    ReportItem.TITLE,
                    ReportItem.MILEAGE,
                    ReportItem.TOTAL_COST,

                    ReportItem.CATEGORY_COST_1,
                    ReportItem.CATEGORY_1_ITEM_1,
                    ReportItem.CATEGORY_1_ITEM_2,
                    ReportItem.CATEGORY_1_ITEM_3,
                    ReportItem.CATEGORY_1_ITEM_4,
                    ReportItem.CATEGORY_1_ITEM_5,

                    ReportItem.CATEGORY_COST_2,
                    ReportItem.CATEGORY_2_ITEM_1,
                    ReportItem.CATEGORY_2_ITEM_2,
                    ReportItem.CATEGORY_2_ITEM_3,
                    ReportItem.CATEGORY_2_ITEM_4,
                    ReportItem.CATEGORY_2_ITEM_5,

                    ReportItem.CATEGORY_COST_3,
                    ReportItem.CATEGORY_3_ITEM_1,
                    ReportItem.CATEGORY_3_ITEM_2,
                    ReportItem.CATEGORY_3_ITEM_3,
                    ReportItem.CATEGORY_3_ITEM_4,
                    ReportItem.CATEGORY_3_ITEM_5,

                    ReportItem.CATEGORY_COST_4,
                    ReportItem.CATEGORY_4_ITEM_1,
                    ReportItem.CATEGORY_4_ITEM_2,
                    ReportItem.CATEGORY_4_ITEM_3,
                    ReportItem.CATEGORY_4_ITEM_4,
                    ReportItem.CATEGORY_4_ITEM_5,

                    ReportItem.CATEGORY_COST_5,
                    ReportItem.CATEGORY_5_ITEM_1,
                    ReportItem.CATEGORY_5_ITEM_2,
                    ReportItem.CATEGORY_5_ITEM_3,
                    ReportItem.CATEGORY_5_ITEM_4,
                    ReportItem.CATEGORY_5_ITEM_5,

                    ReportItem.DATE_DUE),
            R.string.settings_vehicle,
            { it.getString(2131951703) + "/" + it.getString(2131952620) }),
    /**
     * Reminders: three defaults, TITLE, DATE and MILEAGE.
     */
    REMINDER(
            StatItemKind.values().toList(),
            listOf(
                    StatItemKind.TITLE,
                    StatItemKind.DATE,
                    StatItemKind.MILEAGE),
            R.string.settings_vehicle,
            { it.getString(2131952565) });
}
