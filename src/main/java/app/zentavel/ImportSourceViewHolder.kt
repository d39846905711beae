/*
 * Binds an ImportSourceItem to a row with a title, an optional subtitle and a clickable container.
 * The presenter is set from the UI component's view component when the holder is attached to an
 * activity.
 */
package app.zentavel

import app.views.FourViewBinding

import android.widget.LinearLayout
import android.widget.TextView
import app.callbacks2.SwitchingCallback
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject

class ImportSourceViewHolder(binding: FourViewBinding) : BaseViewHolder(
    binding.root as LinearLayout
) {
    private val binding: FourViewBinding = binding

    @Inject
    lateinit var presenter: FeatureSetPlanGroup

    override fun attachActivity(componentHolder: ComponentHolder) {
        // Gets the presenter through the view component's provider; the cast requires the
        // component holder to be a UiComponent.
        presenter = (componentHolder as UiComponent).viewComponent.presenterProvider.get()
    }

    override fun setItem(item: ListItem) {
        // The item is stored whatever its type, but the views are filled only for an
        // ImportSourceItem, so other items leave them as they were.
        this.item = item
        if (item is ImportSourceItem) {
            (binding.titleView as TextView).setText(item.importSource.displayNameResId)
            val subtitleResId = item.importSource.subtitleResId
            // The subtitle is optional; when it is null, the subtitle view's text is
            // cleared.
            if (subtitleResId != null) {
                (binding.subtitleView as TextView).setText(subtitleResId.toInt())
            } else {
                (binding.subtitleView as TextView).setText("")
            }
            // Each setItem call adds a new click subscription, which passes this holder and the
            // item to SwitchingCallback with kind 16.
            Rx.clicks(binding.container).subscribe(SwitchingCallback(16, this, item))
        }
    }
}
