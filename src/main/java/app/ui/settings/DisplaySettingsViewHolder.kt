/*
 * Binds the show-labels switch row to the showLabels state of the display-settings presenter, in
 * both directions. attachActivity must run before setItem, because it fills the presenter and
 * context fields from the UiComponent. setItem then feeds switch changes into showLabelsSubject
 * and writes each subject value back to the switch, with both subscriptions tied to
 * autoDisposeScope().
 */
package app.ui.settings

import android.content.Context
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject
import s.ButtonGroupBinding

class DisplaySettingsViewHolder(private val binding: ButtonGroupBinding)
    : BaseViewHolder(binding.root) {

    @Inject
    lateinit var presenter: DisplaySettingsPresenterApi

    @Inject
    lateinit var context: Context

    override fun setItem(listItem: ListItem?) {
        item = listItem
        // Only a ShowLabelsItem gets subscriptions. Any other item is stored and left unbound.
        if (item is ShowLabelsItem) {

            // skip(1) drops the first emission of the switch's change stream, so that emission
            // does not reach showLabelsSubject.
            q4.a_2.checkedChanges(binding.showLabelsSwitch).skip(1).e(autoDisposeScope()).subscribe {
                (presenter as DisplaySettingsPresenter2).showLabelsSubject.onNext(it)
            }

            (presenter as DisplaySettingsPresenter2).showLabelsSubject
                    .observeOn(S4.a_2.mainThread())
                    .e(autoDisposeScope())
                    .subscribe { newValue -> binding.showLabelsSwitch.isChecked = newValue }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).also {
            // Both casts throw ClassCastException if the component or the provided objects are of
            // another type.
            presenter = it.presenterComponent.displaySettingsPresenterProvider.get() as DisplaySettingsPresenterApi
            context = it.contextComponent.contextProvider.get() as Context
        }
    }
}
