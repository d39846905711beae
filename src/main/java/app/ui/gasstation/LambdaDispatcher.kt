/*
 * Packs many three-argument functions into one class: the id fixed at construction picks which
 * branch invoke runs. The three arguments are untyped, so each branch casts them itself. Ids 0 and
 * 1 call an empty onSuccess and return Unit, and ItemActionConsumer passes these two ids to the
 * presenter's station calls. Ids 2 to 26 each build a model through a SummaryItem factory. Any
 * other id builds AxisSettings from an optional minimum and maximum.
 */
package app.ui.gasstation

import app.ralveria.FillDet
import chart.axis.AxisSettings
import chart.format.AxisLabelFormatter
import app.ui.settings.DisplaySettingsElem
import android.content.Context

/**
 * Usable wherever a Kotlin (Any?, Any?, Any?) -> Any function is expected, so one instance per id
 * can be handed out as a callback.
 */
class LambdaDispatcher (val id: Int) : (Any?, Any?, Any?) -> Any {

    override fun invoke(first : Any?, second : Any?, third : Any?): Any {
        // The result type is Any, so a caller has to cast it to what its id produces.
        return when (id) {
            0 ->
                onSuccess()

            1 ->
                onSuccess()

            // Ids 2 to 26 expect a DisplaySettingsElem, a FillDet and a Context in that order. A
            // null or wrong-typed argument in any slot makes its cast throw before the factory
            // runs.
            2 ->
                app.stats.SummaryItem.createPriceSecondModelS(first as DisplaySettingsElem, second as FillDet, third as Context)

            3 ->
                app.stats.SummaryItem.createDistanceModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            4 ->
                app.stats.SummaryItem.createSecondEntryModelS(first as DisplaySettingsElem, second as FillDet, third as Context)

            5 ->
                app.stats.SummaryItem.createThirdCountModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            6 ->
                app.stats.SummaryItem.createSecondEntryModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            7 ->
                app.stats.SummaryItem.createOdometerModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            8 ->
                app.stats.SummaryItem.createThirdSlotModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            9 ->
                app.stats.SummaryItem.createPriceThirdModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            10 ->
                app.stats.SummaryItem.createThirdEntryModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            11 ->
                app.stats.SummaryItem.createIconDetailModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            12 ->
                app.stats.SummaryItem.createFirstCountModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            13 ->
                app.stats.SummaryItem.createNameModelWx(first as DisplaySettingsElem, second as FillDet, third as Context)

            14 ->
                app.stats.SummaryItem.createIconLabelModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            15 ->
                app.stats.SummaryItem.createDetailTypeModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            16 ->
                app.stats.SummaryItem.createCityPercentModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            17 ->
                app.stats.SummaryItem.createHighwayPercentModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            18 ->
                app.stats.SummaryItem.createGasStationModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            19 ->
                app.stats.SummaryItem.createNoteModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            20 ->
                app.stats.SummaryItem.createFirstFuelModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            21 ->
                app.stats.SummaryItem.createFirstEntryModelB(first as DisplaySettingsElem, second as FillDet, third as Context)

            22 ->
                app.stats.SummaryItem.createPriceSecondModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            23 ->
                app.stats.SummaryItem.createFuelLabelSecondModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            24 ->
                app.stats.SummaryItem.createValueModel(first as DisplaySettingsElem, second as FillDet, third as Context)

            25 ->
                app.stats.SummaryItem.createFirstEntryModelU(first as DisplaySettingsElem, second as FillDet, third as Context)

            26 ->
                app.stats.SummaryItem.createSecondEntryModelY(first as DisplaySettingsElem, second as FillDet, third as Context)

            else -> {
                // Both casts accept null but throw for any argument that is not a Float. A null
                // minimum starts the axis at 0.
                val minValue = first as Float?
                val maxValue = second as Float?
                val start = minValue ?: 0.0F
                // a default upper bound of 10 only when no non-zero maximum is given
                val upperBound = if (maxValue != null && maxValue != 0.0F) null else 10.0F
                // The maximum only chooses the upper bound: (2f, 50f) gives start 2 and a null
                // bound, while (null, 0f) gives start 0 and bound 10. The last argument is always
                // 1.
                AxisSettings(AxisLabelFormatter(), start, upperBound, null, 1.0F)
            }
        }
    }

    private fun onSuccess() {

    }
}
