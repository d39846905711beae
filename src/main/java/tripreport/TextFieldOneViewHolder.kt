/*
 * Two-way binds the report title: typed text is pushed into the presenter's title subject, and
 * that subject's values are written back into the field. The presenter comes from attachActivity,
 * which must run before setItem, and both subscriptions end with autoDisposeScope().
 */
package tripreport

import app.binding.SearchFieldBinding
import app.recycler.BaseViewHolder
import io.reactivex.Observable
import io.reactivex.rxjava3.core.BackpressureStrategy
import app.recycler.ListItem
import app.changelog.setDoneActionListener
import app.di2.ComponentHolder
import app.di2.UiComponent
import pl.taltaza.motolog.app.ui.common.bindEditText
import pl.taltaza.motolog.app.ui.common.bindStringSubject
import javax.inject.Inject

class TextFieldOneViewHolder(val binding: SearchFieldBinding) : BaseViewHolder(binding.root) {
    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).activityComponent.reportEventsProvider.get()
    }

    @Inject
    lateinit var presenter: ReportEvents

    override fun setItem(item: ListItem) {
        this.item = item
        if(item is TextFieldOneItem) {
            binding.editText.setDoneActionListener()
            binding.editText.bindEditText(autoDisposeScope()) { text ->
                (presenter as TripReportEditPresenter).title.onNext(text.toString())
            }
            // toFlowable with LATEST keeps only the newest title when the consumer falls behind,
            // and fromPublisher turns it back into the Observable that bindStringSubject is called
            // on.
            Observable.fromPublisher((presenter as TripReportEditPresenter).title.toFlowable(BackpressureStrategy.LATEST)).bindStringSubject(binding.editText, autoDisposeScope())
        }
    }
}
