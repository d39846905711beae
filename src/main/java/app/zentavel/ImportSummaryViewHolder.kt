/*
 * Fills a five-view summary row from an ImportSummaryItem and makes its fourth view start the
 * import through a ContactFormSource presenter.
 */
package app.zentavel

import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di4.ContactFormSource
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.task2.FiveViewBinding
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject

class ImportSummaryViewHolder(private val binding: FiveViewBinding)
    : BaseViewHolder(binding.root) {

    @Inject
    lateinit var presenter: ContactFormSource

    override fun setItem(item: ListItem?) {
        this.item = item
        // Non-summary items return early, and the recycled views keep the texts they already show.
        val importSummaryData = item as? ImportSummaryItem ?: return

        binding.first.text = importSummaryData.title
        binding.second.text = importSummaryData.subtitle
        binding.third.text = importSummaryData.details

        binding.fourth
                .clicks()
                .`as`(autoDisposeScope)
                .subscribe {
                    presenter.importData()
                }
    }

    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).appComponent.contactFormSourceProvider.get()
    }
}
