/*
 * Shows the trip title in a header row. While a DividerItem is bound, it follows the view model's
 * header stream.
 */
package pl.taltaza.motolog.app.ui.trip.view

import com.uber.autodispose.autoDispose
import app.binding.HeaderBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject

class PresenterHolder(
    val binding: HeaderBinding
) : BaseViewHolder(binding.root) {
    @Inject
    lateinit var presenter: TripViewModel

    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).component.statsCalculator.get()
    }

    override fun setItem(item: ListItem) {
        super.setItem(item)
        // Only a DividerItem starts the subscription. The title is updated on the main thread for
        // every emission until the holder is recycled.
        if (item is DividerItem) {
            presenter.headerChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDispose(autoDisposeOnRecycle())
                .subscribe { dets -> binding.labelText.text = dets.trip.title }
        }
    }
}
