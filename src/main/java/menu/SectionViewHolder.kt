/*
 * Shows one menu section row with its themed icon and name, and sends taps on it to the main
 * presenter's tab stream. attachActivity fills the presenter, formatter and activity from the UI
 * component. setItem reads the lateinit activity and the click reads the presenter, so
 * attachActivity must run before the first bind.
 */
package menu

import androidx.fragment.app.FragmentActivity
import app.binding.ImageTextRowBinding
import app.changelog.resolveThemeResourceId
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.UnitFormatter
import app.navigation.MainPresenter
import app.navigation.TabNavigator
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject

class SectionViewHolder(val binding: ImageTextRowBinding) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var presenter: TabNavigator
    @Inject
    lateinit var utils: UnitFormatter
    @Inject
    lateinit var activity: FragmentActivity

    override fun setItem(item: ListItem) {
        this.item = item
        // Other item types leave the row's views and click handler as they were.
        if (item is SectionItem) {
            binding.icon.setImageResource(
                activity.resolveThemeResourceId(item.section.iconAttrResId)
            )
            binding.label.text = item.section.nameProvider.invoke(activity) as CharSequence
            // The footer handler is set on every bind so it always carries the item currently
            // shown: a tap hands the section to the main presenter's tab stream.
            binding.footerLayout.setOnClickListener { (presenter as MainPresenter).tabSubject.onNext(item.section) }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        // The holder must be a UiComponent, or the cast throws.
        val uiComponent = component as UiComponent
        this.presenter = uiComponent.baseComponent.presenterProvider.get()
        this.utils = uiComponent.appComponent.utilsProvider.get()
        this.activity = uiComponent.activityProvider.get()
    }
}
