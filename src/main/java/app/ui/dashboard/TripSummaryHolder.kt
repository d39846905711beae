/*
 * Row holder for the LoadingState item. Binding it sends clicks on the panel button to
 * ActionAdapter, along with this holder and action 18. attachActivity fills the share and
 * debug-report fields from the activity and fragment components.
 */
package app.ui.dashboard

import app.binding.ButtonPanelBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di4.ShareAppSource
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.rx.Rx
import app.sync.debug.DebugInfoReporter
import tripreport.ActionAdapter
import javax.inject.Inject

class TripSummaryHolder(private val binding: ButtonPanelBinding) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var shareAppSource: ShareAppSource

    @Inject
    lateinit var debugInfoReporter: DebugInfoReporter

    override fun setItem(item: ListItem) {
        this.item = item
        when (item) {
            is LoadingState -> {
                Rx.clicks(binding.button).subscribe(ActionAdapter(this, 18))
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        // The cast throws for any holder that is not a UiComponent. Both fields then come from
        // that component's providers through get().
        val componentPair = component as UiComponent

        shareAppSource = componentPair.activityBase.appShareSource.get()
        debugInfoReporter = componentPair.fragmentComponent.debugInfoReporter.get()
    }
}
