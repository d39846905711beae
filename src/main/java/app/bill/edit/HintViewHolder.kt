/*
 * Extends the trip tag row holder and labels both of its input layouts with the same
 * required-field string. inject fills the inherited activity and utils fields and the
 * BillEditPresenter from the UiComponent's providers. bind then sets the hint on the two layouts.
 */
package app.bill.edit

import android.view.ViewGroup
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.forms.HintBinding
import trip.edit.ui.TripTagViewHolder
import com.google.android.material.textfield.TextInputLayout
import pl.taltaza.motolog.app.R
import javax.inject.Inject

class HintViewHolder(binding: HintBinding) :
    TripTagViewHolder(binding) {

    @Inject
    lateinit var presenter: BillEditPresenter

    override fun inject(component: ComponentHolder) {
        val ui = component as UiComponent
        activity = ui.activityProvider.get()
        utils = ui.appComponent.utilsProvider.get()
        presenter = ui.screenComponent.billEditPresenterProvider.get()
    }

    /**
     * The string is resolved once per bind and shared by both layouts, so both show the same text
     * in the current locale.
     */
    override fun bind(parent: ViewGroup, viewType: Int) {
        val hint = context().getString(R.string.required)
        val hintBinding = binding
        (hintBinding.inputLayout as TextInputLayout).hint = hint
        (hintBinding.secondInputLayout as TextInputLayout).hint = hint
    }
}
