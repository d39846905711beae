/*
 * Binds the timeline header, whose button clicks pass through a 500 ms throttleFirst to an
 * RxCallback bound to this holder. inject takes the header view model from the activity scope.
 */
package app.detail

import app.databinding.TimelineHeaderBinding
import app.di.ViewHolderComponent
import app.di.ViewHolderComponentImpl
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.repo.RxCallback
import app.rxview.clicks
import app.timeline.TimelineHeaderViewModel
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TimelineHeaderViewHolder(private val binding: TimelineHeaderBinding) : BaseViewHolder(binding.root) {
    @Inject
    lateinit var viewModel: TimelineHeaderViewModel

    override fun bind(item: ListItem) {
        super.bind(item)
        binding.headerButton.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(RxCallback(this, 8))
    }

    override fun inject(component: ViewHolderComponent) {
        viewModel = ((component as ViewHolderComponentImpl).activityScope.timelineHeaderViewModelProvider.get())
    }
}
