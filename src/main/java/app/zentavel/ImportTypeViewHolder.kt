/*
 * Binds the entry-group row: a read-only dropdown listing every EntryGroup by display name.
 * Selecting a label writes the matching group to the ImportViewModel and pushes it to the
 * fuelUnitStates subject. Injection through attachActivity must precede bind, since the options
 * are built from the injected activity.
 */
package app.zentavel

import android.widget.ArrayAdapter
import androidx.fragment.app.FragmentActivity
import app.binding.AutoCompleteRowBinding
import app.changelog.setDoneActionListener
import app.data.EntryGroup
import app.di2.ComponentHolder
import app.di2.UiComponent
import optional.OptionalValue
import pl.taltaza.android.arch.dagger.BaseActivity
import app.di3.ActivityHolder
import app.fuel2.LabeledValue
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import javax.inject.Inject

class ImportTypeViewHolder(val binding: AutoCompleteRowBinding) :
        BaseViewHolder(binding.root) {

    @Inject
    lateinit var dataFactory: ActivityHolder
    @Inject
    lateinit var importDataPresenter: ImportPresenter
    @Inject
    lateinit var activity: FragmentActivity


    override fun bind(item: ListItem) {
        this.item = item
        with(item) {
            if (this is ImportTypeItem) {
                // Label and text are the same display name, so the adapter shows names and
                // matching later compares against those names.
                val options = EntryGroup.values()
                        .map {
                            val name = it.displayNameProvider(activity).toString()
                            LabeledValue(it, name, name)
                        }
                val adapter = ArrayAdapter(activity,
                        android.R.layout.simple_dropdown_item_1line,
                        options)
                with(binding) {
                    autoCompleteView.setDoneActionListener()
                    with(autoCompleteView) {
                        setAdapter(adapter)
                        (entryType)?.let { type ->
                            setText(options.firstOrNull { it.value === type }?.label
                                    ?: "")
                        }
                    }
                    with(autoCompleteView)
                    {
                        // Only user-made changes reach the model, because the text set during bind
                        // is skipped.
                        RxTextView.textChanges(this)
                                .skipInitialValue()
                                .`as`(autoDisposeScope<CharSequence>())
                                .subscribe { label -> with(importDataPresenter as ImportViewModel) {
                                    // A label matching no option falls back to FILL (DispatchLambda 20).
                                    importForm = options.firstOrNull { label.toString() == it.label }?.value ?: EntryGroup.FILL
                                    // The chosen group is wrapped as an optional value before
                                    // being emitted.
                                    fuelUnitStates.onNext(OptionalValue(importForm)) } }
                        // The field is non-editable, so the group can change only through dropdown
                        // selection.
                        movementMethod = null
                        keyListener = null
                        isClickable = false
                        isFocusable = false
                        isFocusableInTouchMode = false
                        isCursorVisible = false
                    }
                    // Tapping the row hides the keyboard and opens the full, unfiltered suggestion
                    // list.
                    RxView.clicks(secondLayout)
                            .`as`(autoDisposeScope<Any>())
                            .subscribe {
                                (activity as? BaseActivity)?.hideKeyboard()
                                autoCompleteView.clearFocus()
                                autoCompleteView.showAllSuggestions()
                                autoCompleteView.showDropDown() }
                }
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).inject(this)
    }
}
