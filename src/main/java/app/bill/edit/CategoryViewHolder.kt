/*
 * Holds a category row and turns taps on its root view into an ItemClickAction built with kind 3,
 * this holder and the CategoryItem. inject takes the BillEditPresenter from the screen component,
 * and the click subscription is tied to autoDisposeScope().
 */
package app.bill.edit

import app.binding.HeaderBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.ui.click.ItemClickAction
import com.jakewharton.rxbinding2.view.RxView
import javax.inject.Inject

class CategoryViewHolder(binding: HeaderBinding) :
    BaseViewHolder(binding.root) {

    val binding: HeaderBinding

    @Inject
    lateinit var presenter: BillEditPresenter

    init {
        this.binding = binding
    }

    /**
     * A row that is not a CategoryItem is still stored as the item but gets no click handling.
     */
    override fun setItem(item: ListItem) {
        this.item = item
        if (item is CategoryItem) {
            RxView.clicks(binding.root).`as`(autoDisposeScope<Any>()).subscribe(ItemClickAction(3, this, item))
        }
    }

    override fun inject(component: ComponentHolder) {
        val ui = component as UiComponent
        presenter = ui.screenComponent.billEditPresenterProvider.get()
    }
}
