/*
 * Binds the new-target row. A tap on its second layout calls addVendingTarget on a
 * SupportContextSource taken from the app component.
 */
package app.zentavel

import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di4.SupportContextSource
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.binding.DoubleLayoutBinding
import com.jakewharton.rxbinding2.view.RxView
import javax.inject.Inject

class ImportNewTargetViewHolder(private val binding: DoubleLayoutBinding)
    : BaseViewHolder(binding.root) {

    @Inject
    lateinit var presenter: SupportContextSource

    override fun setItem(item: ListItem) {
        this.item = item
        // Rows holding another item type get no click handler.
        if (item !is ImportNewTargetItem) return

        RxView.clicks(binding.secondLayout)
                .subscribe {
                    presenter.addVendingTarget()
                }
    }

    override fun attachActivity(component: ComponentHolder) {
        // Must run before a tap reaches the handler, since presenter is lateinit and throws if
        // read while unset.
        presenter = (component as UiComponent).appComponent.supportContextSourceProvider.get()
    }
}
