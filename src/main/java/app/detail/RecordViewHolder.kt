/*
 * Binds a reminder detail card: the title, a label and a value for each detail, urgency colors for
 * the date and mileage values, and the click handlers. inject must run before bind, since bind
 * reads activity and utils and the click handlers read timelineViewModel. Clicks and long clicks
 * on the container go through TimelineActionConsumer to the view model's record streams.
 */
package app.detail

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.consumers.ButtonGroupBinding as RecordItemBinding
import app.di2.ComponentHolder as ViewHolderComponent
import app.di2.UiComponent as ViewHolderComponentImpl
import app.recycler.ListItem
import app.stats.StatItemKind as DetailField
import app.records.DetailRecord
import app.repo.RxCallback
import app.detail.clicks
import app.detail.longClicks
import app.timeline.TimelineViewModel
import javax.inject.Inject
import pl.taltaza.motolog.app.R

internal class RecordViewHolder(
    binding: RecordItemBinding,
    detRec: DetailRecord,
    hideMileage: Boolean,
    compact: Boolean
) : BillDetailHolder(binding, detRec, R.drawable.ic_action_details, R.attr.listItemElevation, hideMileage, compact, false) {
    @Inject
    lateinit var timelineViewModel: TimelineViewModel

    @Inject
    lateinit var activity: FragmentActivity

    private val expandable: Boolean = true

    override fun bind(item: ListItem) {
        super.bind(item)
        if (item is DetailRecordItem) {
            titleView?.text = item.detRec.record.title
            // Labels are matched by position and value views by the field's enum name, so a value
            // with no view at its index or under its name is skipped for that view.
            item.detRec.values.forEachIndexed { i, thud ->
                labelViews.getOrNull(i)?.text = thud.label
                valueViews[thud.field.name]?.let { textView ->
                    textView.text = thud.value
                    // Only DATE and MILEAGE get a color, from daysLeft or distanceLeft. For
                    // example, daysLeft 3 is passed to urgencyColor as 3, and the resource it
                    // returns is resolved against the activity. Any other field, or a null amount,
                    // keeps the current color.
                    when (thud.field) {
                        DetailField.DATE -> item.detRec.record.daysLeft
                        DetailField.MILEAGE -> item.detRec.record.distanceLeft
                        else -> null
                    }?.let { color ->
                        textView.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                utils.urgencyColor(color.toInt(), activity)
                            )
                        )
                    }
                }
            }
            binding.container.clicks()
                .subscribe(TimelineActionConsumer(TimelineActionConsumer.Type.EDIT_COST, this, item.detRec))
            detailsIcon?.clicks()
                ?.subscribe(RxCallback(this, 7))
            binding.container.longClicks()
                .subscribe(TimelineActionConsumer(TimelineActionConsumer.Type.EDIT_RECORD, this, item.detRec))
        }
    }

    override fun isExpandable(): Boolean = expandable

    override fun inject(component: ViewHolderComponent) {
        val daggerApplicationComponent = (component as ViewHolderComponentImpl)
        utils = daggerApplicationComponent.appComponent.utilsProvider.get()
        timelineViewModel = daggerApplicationComponent.get(app.ui.actions.ReminderItemPresenter::class.java) as TimelineViewModel
        activity = daggerApplicationComponent.activityProvider.get()
    }
}
