package app.fuel2

import android.view.ViewGroup
import app.binding.StatusCardBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.handlers.HandlerConsumer
import app.recycler.BaseViewHolder
import javax.inject.Inject

/**
 * Binds the card's buttons and the presenter's streams to this view holder.
 */
class FuelPickerViewHolder(
    val binding: StatusCardBinding,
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
     * This reads presenter, so attachActivity must have run before it.
     */
    override fun onViewHolderCreated(
        parent: ViewGroup,
        viewType: Int,
    ) {
        q4.a_2.a(binding.primaryButton).e(autoDisposeScope()).a(PickerClickHandler(this, 0))
        q4.a_2.a(binding.secondaryButton).e(autoDisposeScope()).a(PickerClickHandler(this, 1))
        presenter.regionSubject
            .F(S4.a_2.a())
            .e(autoDisposeScope())
            .a(CallbackAdapter(PickerUpdateHandler(this, 2), 1))
        presenter.postalSubject
            .F(S4.a_2.a())
            .e(autoDisposeScope())
            .a(CallbackAdapter(PickerUpdateHandler(this, 3), 2))
        presenter.cityOfSubject
            .F(S4.a_2.a())
            .e(autoDisposeScope())
            .a(CallbackAdapter(PickerUpdateHandler(this, 4), 3))
        // Only countrySubject goes through HandlerConsumer. The other streams use CallbackAdapter.
        // Each PickerUpdateHandler kind from 0 to 4 serves exactly one stream.
        presenter.countrySubject
            .F(S4.a_2.a())
            .e(autoDisposeScope())
            .a(HandlerConsumer(PickerUpdateHandler(this, 0), 29))
        presenter.addressSubject
            .F(S4.a_2.a())
            .e(autoDisposeScope())
            .a(CallbackAdapter(PickerUpdateHandler(this, 1), 0))
    }
}
