package app.bill.edit

import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bill.form.BillItemFieldSetter
import app.bindings.BillEditItemBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.ui.click.ItemClickAction
import app.utils.ViewUtils
import com.jakewharton.rxbinding2.view.RxView
import pl.taltaza.motolog.app.ui.common.ViewBindings2
import javax.inject.Inject

/**
 * The layout root must be a ConstraintLayout, or construction throws.
 */
class BillItemViewHolder(val binding: BillEditItemBinding) :
    BaseViewHolder(
        binding.root as ConstraintLayout
    ) {

    @Inject
    lateinit var presenter: BillEditPresenter

    override fun setItem(item: ListItem) {
        boundItem = item
        // Items of other types are recorded but left unbound.
        if (item is BillItemWrapper) {
            val itemBinding = binding
            // The text set below shows a price or quantity of 0.0 as an empty field, not a
            // formatted zero; other values are localized.
            ViewUtils.setDoneActionListener(itemBinding.nameInput as EditText)
            ViewUtils.setDoneActionListener(itemBinding.priceInput as EditText)
            ViewUtils.setDoneActionListener(itemBinding.quantityInput as EditText)
            (itemBinding.nameInput as EditText).setText(item.billItem.name)
            (itemBinding.priceInput as EditText).setText(
                if (item.billItem.price == 0.0) ""
                else ViewUtils.formatLocalizedDouble(
                    "",
                    item.billItem.price
                )
            )
            (itemBinding.quantityInput as EditText).setText(
                if (item.billItem.quantity == 0.0) ""
                else ViewUtils.formatLocalizedDouble(
                    "",
                    item.billItem.quantity
                )
            )

            // Each input is paired with its own setter on the same wrapped item, all bound to
            // attachRelay().
            ViewBindings2.injectText(
                itemBinding.nameInput as EditText,
                attachRelay(),
                BillItemFieldSetter(item, 2)
            )
            ViewBindings2.injectText(
                itemBinding.priceInput as EditText,
                attachRelay(),
                BillItemFieldSetter(item, 3)
            )
            ViewBindings2.injectText(
                itemBinding.quantityInput as EditText,
                attachRelay(),
                BillItemFieldSetter(item, 4)
            )
            RxView.clicks(itemBinding.deleteButton as ImageView).`as`(attachRelay()).subscribe(
                ItemClickAction(
                    4,
                    this, item
                )
            )
        }
    }

    override fun inject(component: ComponentHolder) {
        presenter = (component as UiComponent).screenComponent.billEditPresenterProvider.get()
    }
}
