/*
 * Callbacks that write edits from a RateViewHolder row back into the presenter's stored rates.
 * RateEditAction, ConjectionEditAction and CheckboxEditAction each find the rate with the item's
 * rateUuid in the current value of fiscalRatesFor(name). They change that object in place and mark
 * the preset as custom only when the field actually changed. GeneralEditAction hands the text to
 * updateRateValue instead.
 */
package tripreport

import app.recycler.ListItem
import kotlin.math.roundToLong

class RateEditAction(private val holder: RateViewHolder, private val item: ListItem) : (CharSequence) -> Unit {

    override fun invoke(it: CharSequence) {
        val presenter = holder.presenter as TripReportDefPresenter
        val rateItem = item as RateByDistanceItem
        // If the subject holds no value yet or no rate has this uuid, the edit is dropped without
        // error.
        val tagRate = presenter.fiscalRatesFor(rateItem.name).value?.firstOrNull { it2 -> it2.uuid == rateItem.rateUuid }
            ?: return
        val old = tagRate.days
        // Unparseable text counts as 0.0; the value is converted from the user's preferred
        // distance unit and rounded half up to a whole number, so a converted 2.5 is stored as 3.
        tagRate.days = presenter.utils.fromPreferredDistance(presenter.utils.toDoubleOrDefault(it.toString(), 0.0)).roundToLong()
        if (old != tagRate.days) {
            presenter.markCustomPreset()
        }
    }
}

class GeneralEditAction(private val holder: RateViewHolder, private val item: ListItem) : (CharSequence) -> Unit {
    override fun invoke(it: CharSequence) {
        val presenter = holder.presenter as TripReportDefPresenter
        val rateItem = item as RateByDistanceItem
        presenter.updateRateValue(rateItem.name, rateItem.rateUuid, it)
    }
}

class ConjectionEditAction(private val holder: RateViewHolder, val item: ListItem) : (CharSequence) -> Unit {
    override fun invoke(it: CharSequence) {
        val presenter = holder.presenter as TripReportDefPresenter
        val rateItem = item as RateByDistanceItem
        val tagRate = presenter.fiscalRatesFor(rateItem.name).value?.firstOrNull { it2 -> it2.uuid == rateItem.rateUuid }
                ?: return
        val old = tagRate.con
        tagRate.con = presenter.utils.toDoubleOrDefault(it.toString(), 0.0)
        if (old != tagRate.con) {
            presenter.markCustomPreset()
        }
    }
}

class CheckboxEditAction(private val holder: RateViewHolder, val item: ListItem) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        val presenter = holder.presenter as TripReportDefPresenter
        val rateItem = item as RateByDistanceItem
        val tagRate = presenter.fiscalRatesFor(rateItem.name).value?.firstOrNull { it2 -> it2.uuid == rateItem.rateUuid }
                ?: return
        val old = tagRate.ignorePrev
        tagRate.ignorePrev = it
        if (old != tagRate.ignorePrev) {
            presenter.markCustomPreset()
        }
    }
}
