/*
 * Binds one editable bill line to the BillItem inside a BillItemWrapper. The line has name, price
 * and quantity fields and a clickable image. setItem first writes the item's values into the
 * fields, then subscribes to each field so that later typing updates that same BillItem object in
 * place. A price or quantity of 0.0 shows as an empty field. Clicks on the image go to an
 * ItemClickAction built with this holder and the item. Items of any other type are stored, but the
 * views are left untouched.
 */
package app.bill.edit

import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.changelog.formatLocalizedDouble
import app.changelog.parseLocalizedDouble
import app.changelog.setDoneActionListener
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.ui.click.ItemClickAction
import app.task2.FiveViewBinding
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import javax.inject.Inject

class BillItemViewHolder(val binding: FiveViewBinding) :
    BaseViewHolder(
        binding.root as ConstraintLayout
    ) {

    @Inject
    lateinit var presenter: BillEditPresenter

    /**
     * The item is stored before the type check, so the base class's item is current even when the
     * row is not a bill line.
     */
    override fun setItem(item: ListItem) {
        this.item = item
        if (item is BillItemWrapper) {
            val itemBinding = binding
            (itemBinding.first as EditText).setDoneActionListener()
            (itemBinding.second as EditText).setDoneActionListener()
            (itemBinding.fourth as EditText).setDoneActionListener()
            (itemBinding.first as EditText).setText(item.billItem.name)
            (itemBinding.second as EditText).setText(
                if (item.billItem.price == 0.0) ""
                else formatLocalizedDouble(
                    "",
                    item.billItem.price
                )
            )
            (itemBinding.fourth as EditText).setText(
                if (item.billItem.quantity == 0.0) ""
                else formatLocalizedDouble(
                    "",
                    item.billItem.quantity
                )
            )

            // Each input writes its edits into the same field of the wrapped bill item, bound to
            // autoDisposeScope(). An empty price or quantity is 0, the inverse of the display rule
            // above.
            RxTextView.textChanges(itemBinding.first as EditText).skipInitialValue().map { it.toString() }
                .`as`(autoDisposeScope<String>()).subscribe { item.billItem.name = it }
            // Each input uses skipInitialValue, which drops the text set above while binding, so
            // only later edits reach the BillItem. A non-empty price or quantity is read with
            // parseLocalizedDouble.
            RxTextView.textChanges(itemBinding.second as EditText).skipInitialValue().map { it.toString() }
                .`as`(autoDisposeScope<String>()).subscribe { item.billItem.price = if (it.isEmpty()) 0.0 else it.parseLocalizedDouble() }
            RxTextView.textChanges(itemBinding.fourth as EditText).skipInitialValue().map { it.toString() }
                .`as`(autoDisposeScope<String>()).subscribe { item.billItem.quantity = if (it.isEmpty()) 0.0 else it.parseLocalizedDouble() }
            // The click subscription is bound to autoDisposeScope() like the text ones, and the
            // click action receives this holder and the bound wrapper.
            RxView.clicks(itemBinding.third as ImageView).`as`(autoDisposeScope<Any>()).subscribe(
                ItemClickAction(
                    4,
                    this, item
                )
            )
        }
    }

    /**
     * Only the presenter is injected here, and the cast throws unless the holder is a UiComponent.
     */
    override fun inject(component: ComponentHolder) {
        presenter = (component as UiComponent).screenComponent.billEditPresenterProvider.get()
    }
}
