package app.fuel2

import android.view.ViewGroup
import app.binding.StatusCardBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.handlers.HandlerConsumer
import app.recycler.BaseViewHolder
import javax.inject.Inject
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter as FillPresenter

/**
 * Binds the card's buttons and the presenter's streams to this view holder.
 */
class FuelPickerViewHolder(
    @JvmField val binding: StatusCardBinding,
) : BaseViewHolder(binding.root) {
    /**
     * attachActivity assigns this from the provider. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: FillPresenter

    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).appComponent.fillPresenterProvider.get()
    }

    /**
     * This reads presenter, so attachActivity must have run before it. The subscriptions are made once per holder,
     * so they last as long as the list (a recycled holder is bound again without them being made anew).
     */
    override fun onViewHolderCreated(
        parent: ViewGroup,
        viewType: Int,
    ) {
        RxView.clicks(binding.primaryButton).`as`(autoDisposeOnRecycle<Any>()).subscribe(PickerClickHandler(this, 0))
        RxView.clicks(binding.secondaryButton).`as`(autoDisposeOnRecycle<Any>()).subscribe(PickerClickHandler(this, 1))
        presenter.regionSubject
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposeOnRecycle())
            .subscribe(CallbackAdapter(PickerUpdateHandler(this, 2), 1))
        presenter.postalSubject
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposeOnRecycle())
            .subscribe(CallbackAdapter(PickerUpdateHandler(this, 3), 2))
        presenter.cityOfSubject
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposeOnRecycle())
            .subscribe(CallbackAdapter(PickerUpdateHandler(this, 4), 3))
        // Only countrySubject goes through HandlerConsumer. The other streams use CallbackAdapter.
        // Each PickerUpdateHandler kind from 0 to 4 serves exactly one stream.
        presenter.countrySubject
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposeOnRecycle())
            .subscribe(HandlerConsumer(PickerUpdateHandler(this, 0), 29))
        presenter.addressSubject
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposeOnRecycle())
            .subscribe(CallbackAdapter(PickerUpdateHandler(this, 1), 0))
    }
}
