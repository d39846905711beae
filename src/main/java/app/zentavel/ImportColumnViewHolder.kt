/*
 * Binds one import-field row: a read-only dropdown for choosing the source column and an optional
 * text box for a custom value. Dependencies are injected through attachActivity, which must happen
 * before bind because bind reads the lateinit activity and the presenter. User edits flow through
 * ImportFieldWatcher into the ImportViewModel, while updateFieldState shows or hides the custom
 * box based on the chosen option's value.
 */
package app.zentavel

import android.text.InputType
import android.view.View
import android.widget.ArrayAdapter
import androidx.fragment.app.FragmentActivity
import app.changelog.setDoneActionListener
import app.data.DataType
import app.di2.ComponentHolder
import app.di2.UiComponent
import pl.taltaza.android.arch.dagger.BaseActivity
import app.di3.ActivityHolder
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import javax.inject.Inject

class ImportColumnViewHolder(val binding: FragmentImportColumnBinding) :
        BaseViewHolder(binding.root) {

    /**
     * Injected by attachActivity; reading any of these before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var dataFactory: ActivityHolder
    @Inject lateinit var importDataPresenter: ImportPresenter
    @Inject lateinit var activity: FragmentActivity


    override fun bind(item: ListItem) {
        this.item = item
        if (item is ImportColumnItem) {
            with(binding) {
                nameLayout.hint = item.entryField.displayNameProvider(activity)
                customLayout.hint = item.entryField.customValueHint
                val adapter = ArrayAdapter(activity,
                        android.R.layout.simple_dropdown_item_1line,
                        item.options)
                with(valueView) {
                    setDoneActionListener()
                    setAdapter(adapter)
                    // Texts are set before the change streams subscribe, and skipInitialValue
                    // keeps these programmatic values from reaching the watchers.
                    setText(item.columnName ?: "")
                }
                with(customView) {
                    setDoneActionListener()
                    setText(item.customValue ?: "")
                }
                // Because the watchers skip the initial text, the custom box's visibility for the
                // bound value has to be applied directly here.
                updateFieldState(item.columnName ?: "", item)
                // Item-first argument order builds the watcher that applies a chosen column name.
                val columnWatcher = ImportFieldWatcher(item, this@ImportColumnViewHolder)
                RxTextView.textChanges(valueView)
                        .skipInitialValue()
                        .distinctUntilChanged()
                        .`as`(autoDisposeScope<CharSequence>())
                        .subscribe { columnWatcher(it) }
                // Owner-first order builds the watcher that stores the custom value; unlike the
                // column stream, repeated identical texts are not filtered out.
                RxTextView.textChanges(customView)
                        .skipInitialValue()
                        .`as`(autoDisposeScope<CharSequence>())
                        .subscribe(ImportFieldWatcher(this@ImportColumnViewHolder,
                                item)::invoke)
                // With no key listener and no focus the field cannot be typed into, so a column
                // can only be chosen from the dropdown.
                with(valueView) {
                    movementMethod = null
                    keyListener = null
                    isClickable = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                    isCursorVisible = false
                }
                RxView.clicks(container)
                        .`as`(autoDisposeScope<Any>())
                        .subscribe {
                                (activity as? BaseActivity)?.hideKeyboard()
                                valueView.clearFocus()
                                valueView.showAllSuggestions()
                                valueView.showDropDown() }
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).inject(this)
    }

    fun updateFieldState(
             columnName: String, subject: ImportColumnItem) {
        // A label that matches no option yields null and falls through to the hidden-box branch.
        val valueId = subject.options.firstOrNull { it.label == columnName }?.value
        with(binding) {
            when (valueId) {
                FIELD_VALUE_DO_NOT_USE -> {
                    customLayout.visibility = View.GONE
                }
                FIELD_VALUE_SPECIFY_OWN -> {
                    customLayout.visibility = View.VISIBLE
                    with(customView) {
                        // An empty-but-non-null custom value is kept; only null falls back to the
                        // field's default.
                        setText(subject.customValue
                                ?: subject.entryField.defaultValue)
                        // The keyboard matches the field's data type, e.g. DOUBLE allows a decimal
                        // point while LONG allows digits only.
                        when (subject.entryField.dataType
                        ) {
                            DataType.STRING -> inputType = InputType.TYPE_CLASS_TEXT
                            DataType.DOUBLE -> inputType =
                                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                            DataType.LONG -> inputType = InputType.TYPE_CLASS_NUMBER
                        }
                    }
                }
                else -> {
                    customLayout.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /** Option value that lets the user enter a custom value. */
        const val FIELD_VALUE_SPECIFY_OWN = -1
        /** Option value that leaves the field unused. */
        const val FIELD_VALUE_DO_NOT_USE = -2
    }

}
