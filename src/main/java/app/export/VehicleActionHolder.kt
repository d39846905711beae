/*
 * Binds an export action row: for an ExportActionItem it wires the row's button through q4.a_2.a,
 * so that the value it passes reaches onPickedAction on the injected ExportPresenter, while other
 * items get only the base binding.
 */
package app.export

import app.binding.ButtonPanelBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.di2.ComponentHolder
import app.di2.UiComponent
import javax.inject.Inject

class VehicleActionHolder(private val binding: ButtonPanelBinding) :
    BaseViewHolder(binding.root) {

    /**
     * lateinit: attachActivity must inject it before the button fires, or reading it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ExportPresenter

    override fun setItem(item: ListItem) {
        super.setItem(item)
        if (item is ExportActionItem) {
            q4.a_2.a(binding.button).a { presenter.onPickedAction(it) }
        }
    }

    /**
     * The holder must be a UiComponent; any other holder fails the cast.
     */
    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).inject(this)
    }
}
