/*
 * Binds a tag row's two autocomplete inputs for one trip list item, or shows and hides its input
 * area, depending on the constructor's kind. With kind 0 the emitted tag list fills both inputs'
 * suggestions, attaches one shared validator, and subscribes to each input's text changes and to
 * the item's own tags. Any other kind treats the value as a Boolean expand flag, and collapsing
 * also clears the instant input and the item's second tag value.
 */
package trip.edit.ui

import android.widget.ArrayAdapter
import android.view.View
import android.widget.ImageView
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import app.recycler.ListItem
import app.changelog.setDoneActionListener
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView
import pl.taltaza.android.arch.ui.widget.ShowAllAutoCompleteTextView
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.tripmode.edit.FunctionAdapter
import pl.taltaza.motolog.common.model.tag.Tag

class TripTagFieldBinder(owner: TripTagViewHolder, tripModel: ListItem, kind: Int)
    : (Any?) -> Unit {

    private val owner = owner
    private val tripModel = tripModel
    private val kind = kind

    override fun invoke(t: Any?) {
        when (kind) {
            0 -> {
                // Names keep the emitted tag order, and the same list backs both adapters, the
                // validator and every LabeledRow.
                val tags = t as List<Tag>
                val names = tags.map { it.name }
                val holder = this.owner
                val validator = Selector(names, holder, 0)
                // Each input gets a separate ArrayAdapter over the same names.
                val adapter = ArrayAdapter<String>(holder.activity,
                        R.layout.support_simple_spinner_dropdown_item, names)

                with(holder.binding){
                    setDoneActionListener(this.showAllInput as ShowAllAutoCompleteTextView)
                    (this.showAllInput as ShowAllAutoCompleteTextView).setAdapter(adapter)
                    (this.showAllInput as ShowAllAutoCompleteTextView).validator = validator

                    val textChanges = RxTextView.textChanges(this.showAllInput as ShowAllAutoCompleteTextView)
                    val changes = Callable2(textChanges).subscribeOn(holder.observeScheduler())
                    // The two inputs are wired the same way except for the LabeledRow index, 0
                    // here and 1 below, and the FunctionAdapter code, 23 here and 24 below.
                    changes.subscribe(FunctionAdapter(LabeledRow(names, holder, this@TripTagFieldBinder.tripModel, 0),23))
                }

                val adapter1 = ArrayAdapter<String>(holder.activity,
                        R.layout.support_simple_spinner_dropdown_item, names)

                with(holder.binding){
                    setDoneActionListener(this.instantInput as InstantAutoCompleteTextView)
                    (this.instantInput as InstantAutoCompleteTextView).setAdapter(adapter1)
                    (this.instantInput as InstantAutoCompleteTextView).validator = validator

                    val textChanges = RxTextView.textChanges(this.instantInput as InstantAutoCompleteTextView)
                    val changes = Callable2(textChanges).subscribeOn(holder.observeScheduler())
                    // The item's own tags are then observed through a third LabeledRow built from
                    // holder and names, which requires tripModel to be a TagPairItem or the cast
                    // throws.
                    changes.subscribe(FunctionAdapter(LabeledRow(names, holder, this@TripTagFieldBinder.tripModel, 1),24))

                    ((this@TripTagFieldBinder.tripModel) as TagPairItem).tags.toFlowable()
                            .observeOn(SchedulerProvider.io()).subscribeOn(holder.observeScheduler())
                            .subscribe(FunctionAdapter(
                                    LabeledRow(holder, names, this@TripTagFieldBinder.tripModel),25)) }


            }
            else -> {
                // True shows the input layout and first icon with an up arrow; false hides them,
                // shows a down arrow and clears the instant input.
                val isShow = t as Boolean
                if (isShow) {
                    (this.owner.binding.inputLayout as TextInputLayout).visibility = View.VISIBLE
                    (this.owner.binding.firstIcon as ImageView).visibility = View.VISIBLE
                    (this.owner.binding.secondIcon as ImageView).setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
                } else {
                    (this.owner.binding.inputLayout as TextInputLayout).visibility = View.GONE
                    (this.owner.binding.firstIcon as ImageView).visibility = View.GONE
                    (this.owner.binding.secondIcon as ImageView).setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
                    (this.owner.binding.instantInput as InstantAutoCompleteTextView).setText("")
                    // The item keeps its firstTagName and gets an empty string as its other value,
                    // matching the cleared instant input.
                    val m = this.tripModel as TagPairItem
                    TripTagViewHolder.updateTags(m, m.firstTagName, "")
                }
            }
        }
    }
}
