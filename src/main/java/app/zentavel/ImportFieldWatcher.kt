/*
 * Handles text changes from an import-field row, in one of two modes chosen by constructor
 * argument order. Mode 0 resolves a chosen column name to its option, updates the custom box
 * visibility and records the choice in the ImportViewModel. Mode 1 only stores typed custom text
 * for the item's field.
 */
package app.zentavel

import android.view.View
import app.recycler.ListItem

class ImportFieldWatcher private constructor(
        private val mode: Int,
        private val owner: ImportColumnViewHolder,
        private val item: ListItem
) : Function1<CharSequence, Unit> {

    /** Stores the typed custom value of [item]. */
    constructor(owner: ImportColumnViewHolder, item: ListItem) : this(1, owner, item)

    /** Applies the column name selected for [item]. */
    constructor(item: ListItem, owner: ImportColumnViewHolder) : this(0, owner, item)

    override fun invoke(text: CharSequence) {
        when (mode) {
            0 -> {
                val name = text.toString()
                val column = item as ImportColumnItem
                // Options are matched by exact label; typed or stale text that matches none gives
                // null and hides the custom box.
                val optionValue = column.options.firstOrNull { it.label == name }?.value
                with(owner.binding) {
                    customLayout.visibility = when (optionValue) {
                        ImportColumnViewHolder.FIELD_VALUE_SPECIFY_OWN -> View.VISIBLE
                        ImportColumnViewHolder.FIELD_VALUE_DO_NOT_USE -> View.GONE
                        else -> View.GONE
                    }
                }
                with(owner.importDataPresenter as ImportViewModel) {
                    // A name with an index in fieldValues is linked to the field; any other name
                    // removes the field's previous link.
                    val index = fieldValues.get(name)
                    if (index != null) {
                        fuelSubjects.put(column.entryField, index)
                    } else {
                        fuelSubjects.remove(column.entryField)
                    }
                    with(vehiclesResult) {
                        // The emitted map is a copy with this field updated; if the subject holds
                        // no value yet, an empty map is emitted instead of one containing this
                        // choice.
                        onNext(value
                                ?.toMutableMap()
                                ?.apply { put(column.entryField, name) }
                                ?: emptyMap())
                    }
                }
                // Also fills the custom text and input type when the option asks for a custom
                // value, which the visibility switch above does not do.
                owner.updateFieldState(name, column)
            }
            else -> {
                val presenter = owner.importDataPresenter
                val column = item as ImportColumnItem
                (presenter as ImportViewModel).customValues.put(column.entryField, text.toString())
            }
        }
    }
}
