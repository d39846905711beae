/*
 * Binds a RateByDistanceItem row. The days, rate and con fields and the checkbox each pair a write
 * path through the action classes with a read path from the presenter's streams. The remove button
 * deletes the rate, and visibility is reapplied on each rates emission. Every subscription ends
 * with the holder's scope(), and attachActivity must run before setItem, which reads the
 * presenter.
 */
package tripreport

import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.changelog.setDoneActionListener
import app.di2.ComponentHolder
import app.di2.UiComponent
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import pl.taltaza.motolog.app.ui.common.bindEditText
import pl.taltaza.motolog.app.ui.common.bindStringSubject
import javax.inject.Inject

class RateViewHolder(val binding: FormBinding) : BaseViewHolder(binding.root) {
    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent)
            .activityComponent
            .reportActionsProvider
            .get()
            .also { presenter = it }
    }

    @Inject
    lateinit var presenter: ReportActions
    override fun setItem(item: ListItem) {
        this.item = item

        if (item is RateByDistanceItem) {
            binding.daysEdit.setDoneActionListener()
            binding.rateEdit.setDoneActionListener()
            binding.conEdit.setDoneActionListener()
            Observables.combineLatest(
                (presenter as TripReportDefPresenter).observeRates(),
                Observable.just((presenter as TripReportDefPresenter).utils.distanceUnit())
            )
                    .autoDispose(scope())
                    .subscribe { binding.setVisibility(presenter) }

            // RateEditAction converts typed days from the preferred distance unit, and the stream
            // below converts stored days back for display.
            binding.daysEdit.bindEditText(scope(), RateEditAction(this, item))
            val defPresenter = presenter as TripReportDefPresenter
            val rateUuid = item.rateUuid
            // A missing rate or a days value of zero or less shows as an empty field rather than a
            // converted 0.0.
            defPresenter.fiscalRatesFor(item.name)
                    .map { rates ->
                        rates.firstOrNull { it2 -> it2.uuid == rateUuid }
                                ?.takeIf { it2 -> it2.days > 0 }
                                ?.let { it2 -> defPresenter.utils.toPreferredDistance(it2.days.toDouble()).toString() }
                                ?: ""
                    }
                    .bindStringSubject(binding.daysEdit, scope())

            binding.rateEdit.bindEditText(scope(), GeneralEditAction(this, item))
            (presenter as TripReportDefPresenter).observeTagRate(item.name, item.rateUuid)
                    .bindStringSubject(binding.rateEdit, scope())

            binding.conEdit.bindEditText(scope(), ConjectionEditAction(this, item))
            val conPresenter = presenter as TripReportDefPresenter
            // Every syncStore change switches to a fresh fiscalRatesFor subscription and drops the
            // previous one, so the con text is re-read and reformatted with currencyFormatter; a
            // missing rate gives an empty field.
            conPresenter.syncStore().changes.toObservable()
                    .switchMap { _ ->
                        conPresenter.fiscalRatesFor(item.name)
                                .map { rates ->
                                    rates.firstOrNull { it3 -> it3.uuid == item.rateUuid }
                                            ?.let { it3 -> conPresenter.currencyFormatter.format(it3.con) }
                                            ?: ""
                                }
                    }
                    .bindStringSubject(binding.conEdit, scope())


            binding.removeButton.clicks().autoDispose(scope())
                    .subscribe { presenter.removeRate(item.name, item.rateUuid) }

            // Initial checkbox state comes from the stored rate; later toggles are written back below.
            (presenter as TripReportDefPresenter).fiscalRatesFor(item.name)
                    .map { rates -> rates.firstOrNull { it2 -> it2.uuid == rateUuid }?.ignorePrev ?: false }
                    .firstElement()
                    .autoDispose(scope())
                    .subscribe { binding.checkbox.isChecked = it }

            // skipInitialValue drops the state emitted on subscribe, so binding the row writes
            // nothing back. When fiscalRatesFor already holds a value, the isChecked set above
            // happens before this subscription and is not written back either.
            binding.checkbox.checkedChanges()
                    .skipInitialValue()
                    .autoDispose(scope())
                    .subscribe(CheckboxEditAction(this, item))


        }

    }
}
