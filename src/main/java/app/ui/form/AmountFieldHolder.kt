/*
 * Runs one optional text row of the vehicle edit form. It labels the input with the Model string
 * plus an optional suffix, reports edits through a TextChangeCallback tagged 12, and ties
 * VehicleEditPresenter's modelSubject to the same EditText. attachActivity must run before
 * onViewHolderCreated, because presenter is a lateinit field that only inject(this) fills.
 */
package app.ui.form

import android.view.ViewGroup
import app.binding.InputFieldBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di3.ActivityHolder
import app.recycler.BaseViewHolder
import javax.inject.Inject
import app.changelog.setDoneActionListener
import screen.TextChangeCallback
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ViewBindings

class AmountFieldHolder(val binding: InputFieldBinding) :
    BaseViewHolder(binding.rootLayout) {
    @Inject
    lateinit var presenter: FormPresenter

    @Inject
    lateinit var activityProvider: ActivityHolder


    /**
     * Throws ClassCastException unless the given component is a UiComponent.
     */
    override fun attachActivity(activityComponent: ComponentHolder) {
        (activityComponent as UiComponent).inject(this)
    }


    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        binding.editText.setDoneActionListener()
        // If the resources read Model and optional, the hint becomes Model (optional).
        binding.inputLayout.hint =
            itemView.context.getString(R.string.Model) + " (" + itemView.context.getString(R.string.optional) + ")"
        ViewBindings.bindEditText(binding.editText, autoDisposeOnRecycle(), TextChangeCallback(this, 12))


        // The cast throws unless the injected FormPresenter is a VehicleEditPresenter.
        ViewBindings.bindTo(
            (presenter as VehicleEditPresenter).modelSubject,
            binding.editText,
            autoDisposeOnRecycle()
        )
    }
}
