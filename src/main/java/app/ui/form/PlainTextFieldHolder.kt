/*
 * Runs a text row built from a SearchFieldBinding. It sets no hint, reports edits through a
 * TextChangeCallback tagged 9, and binds the EditText to VehicleEditPresenter's
 * initialMileageSubject.
 */
package app.ui.form

import android.view.ViewGroup
import app.binding.SearchFieldBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import javax.inject.Inject
import app.changelog.setDoneActionListener
import screen.TextChangeCallback
import pl.taltaza.motolog.app.ui.common.ViewBindings

class PlainTextFieldHolder(val binding: SearchFieldBinding) :
    BaseViewHolder(binding.root) {
    @Inject
    lateinit var presenter: FormPresenter

    override fun attachActivity(activityComponent: ComponentHolder) {
        (activityComponent as UiComponent).inject(this)
    }

    /**
     * Needs attachActivity to run first, because presenter is lateinit and the cast below throws
     * unless it is a VehicleEditPresenter.
     */
    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        binding.editText.setDoneActionListener()
        ViewBindings.bindEditText(binding.editText, autoDisposeOnRecycle(), TextChangeCallback(this, 9))

        ViewBindings.bindTo(
            (presenter as VehicleEditPresenter).initialMileageSubject,
            binding.editText,
            autoDisposeOnRecycle()
        )
    }



}
