/*
 * Builds the form row whose hint joins the insuranceCompanyLabel string with an optional suffix.
 * Its EditText reports edits through a TextChangeCallback tagged 10 and is bound to
 * VehicleEditPresenter's licensePlateSubject.
 */
package app.ui.form

import android.view.ViewGroup
import app.binding.InputFieldBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import javax.inject.Inject
import app.changelog.setDoneActionListener
import screen.TextChangeCallback
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ViewBindings

class DescriptionFieldHolder(val binding: InputFieldBinding) :
    BaseViewHolder(binding.rootLayout) {
    @Inject
    lateinit var presenter: FormPresenter

    /**
     * Must run before onViewHolderCreated, because reading the lateinit presenter earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun attachActivity(activityComponent: ComponentHolder) {
        (activityComponent as UiComponent).inject(this)
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        binding.editText.setDoneActionListener()
        // If insuranceCompanyLabel reads Insurer and optional reads optional, the hint is Insurer
        // (optional).
        binding.inputLayout.hint =
            itemView.context.getString(R.string.insuranceCompanyLabel) + " (" + itemView.context.getString(
                R.string.optional
            ) + ")"
        ViewBindings.bindEditText(binding.editText, autoDisposeOnRecycle(), TextChangeCallback(this, 10))

        // The cast throws ClassCastException unless the injected presenter is a
        // VehicleEditPresenter.
        ViewBindings.bindTo(
            (presenter as VehicleEditPresenter).licensePlateSubject,
            binding.editText,
            autoDisposeOnRecycle()
        )
    }
}
