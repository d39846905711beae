/*
 * Runs the manufacturer entry row. Its auto-complete input offers every CarManufacturer name as a
 * suggestion, reports edits through a TextChangeCallback tagged 11, and is bound to
 * VehicleEditPresenter's manufacturerSubject. A click on the input refreshes the suggestions and
 * opens the list. attachActivity must inject activityProvider and presenter before
 * onViewHolderCreated, since the adapter needs the activity as its context.
 */
package app.ui.form

import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.AutoCompleteFieldBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di3.ActivityHolder
import app.recycler.BaseViewHolder
import javax.inject.Inject
import app.changelog.setDoneActionListener
import screen.TextChangeCallback
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ViewBindings
import com.jakewharton.rxbinding2.view.RxView

/**
 * The item view is binding.root, and binding.input must be an
 * InstantAutoCompleteTextView. Otherwise construction or binding throws.
 */
class ManufacturerFieldHolder(val binding: AutoCompleteFieldBinding) :
    BaseViewHolder(binding.root as ConstraintLayout) {
    @Inject
    lateinit var presenter: FormPresenter

    @Inject
    lateinit var activityProvider: ActivityHolder


    /**
     * Throws ClassCastException unless the component is a UiComponent.
     */
    override fun attachActivity(activityComponent: ComponentHolder) {
        (activityComponent as UiComponent).inject(this)
    }


    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        (binding.input as InstantAutoCompleteTextView).setDoneActionListener()

        val context = activityProvider.activity
        // Suggestions are the manufacturerName of every CarManufacturer entry, in declaration
        // order. Repeated names stay repeated in the list.
        val models = CarManufacturer.values().map {
            it.manufacturerName
        }
        // The adapter takes the activity from activityProvider rather than the item view's
        // context, and uses the centered drop-down layout for every suggestion row.
        val modelsAdapter = ArrayAdapter(
            context,
            R.layout.dropdown_item_center,
            models
        )


        // This is the same object as binding.input, held once as an AutoCompleteTextView so
        // setAdapter and both bindings can use it. The casts in the click handler repeat against
        // that same view.
        val lock: AutoCompleteTextView = binding.input as InstantAutoCompleteTextView
        lock.setAdapter(modelsAdapter)
        ViewBindings.bindEditText(lock, autoDisposeOnRecycle(), TextChangeCallback(this, 11))

        ViewBindings.bindTo(
            (presenter as VehicleEditPresenter).manufacturerSubject,
            lock,
            autoDisposeOnRecycle()
        )
        // Every click calls refreshSuggestions and then showDropDown, so the list opens on a tap
        // without waiting for typed text. This stream is scoped with
        // as(autoDisposeOnRecycle<Any>()) rather than the autoDispose form used elsewhere.
        RxView.clicks(lock)
            .`as`(autoDisposeOnRecycle<Any>())
            .subscribe {
                (binding.input as InstantAutoCompleteTextView).refreshSuggestions()
                (binding.input as InstantAutoCompleteTextView).showDropDown()
            }
    }
}
