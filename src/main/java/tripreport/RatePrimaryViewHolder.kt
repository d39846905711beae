/*
 * Binds a RatePrimaryItem row to the presenter. Edits to the middle text field go to
 * updateRateValue, and the stored value from observeTagRate is written back into that field. A tap
 * on the top view removes the rate, and visibility is reapplied as rates change. Items of any
 * other type only get stored as this.item.
 */
package tripreport

import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.changelog.setDoneActionListener
import app.di2.ComponentHolder
import app.di2.UiComponent
import android.widget.EditText
import app.binding.ConstraintQuadBinding
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import pl.taltaza.motolog.app.ui.common.bindEditText
import pl.taltaza.motolog.app.ui.common.bindStringSubject
import javax.inject.Inject

class RatePrimaryViewHolder(val binding: ConstraintQuadBinding) : BaseViewHolder(binding.root) {
    /**
     * Must run before setItem, since the presenter it assigns is read there.
     */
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
        if (item is RatePrimaryItem) {
            (binding.middleView as EditText).setDoneActionListener()
            // Observable.just emits once, so combineLatest fires again on every observeRates
            // emission and reapplies setVisibility each time.
            Observables.combineLatest(
                (presenter as TripReportDefPresenter).observeRates(),
                Observable.just((presenter as TripReportDefPresenter).utils.distanceUnitLabel())
            )
                    .`as`(autoDisposeScope())
                    .subscribe { binding.setVisibility(presenter) }
            (binding.middleView as EditText).bindEditText(autoDisposeScope()) { text ->
                (presenter as TripReportDefPresenter).updateRateValue(item.tagRateUuid, item.rateUuid, text)
            }
            (presenter as TripReportDefPresenter).observeTagRate(item.tagRateUuid, item.rateUuid)
                    .bindStringSubject(binding.middleView as EditText, autoDisposeScope())

            RxView.clicks(binding.topView)
                    .`as`(autoDisposeScope())
                    .subscribe { presenter.removeRate(item.tagRateUuid, item.rateUuid) }
        }
    }
}
