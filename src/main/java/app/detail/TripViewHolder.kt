/*
 * Fills a trip card from a TripListItem. The date goes to primaryLabel; each stat's value goes to
 * the text view at its index, and its unit goes to the view keyed by the stat's name. Taps and
 * long presses on the container go to TimelineClickListener. attachActivity must set
 * timelineViewModel before a click fires.
 */
package app.detail

import app.consumers.ButtonGroupBinding

import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.ListItem
import app.stats.ItemsSource
import app.ui.actions.TimelineViewModel
import app.vehicle.list.SimpleStatItem
import javax.inject.Inject
import pl.taltaza.motolog.app.R

class TripViewHolder(binding: ButtonGroupBinding, detRec: ItemsSource) :
    BillDetailHolder(binding, detRec, R.drawable.card_background_edit, 2130970150, false, false, false) {

    @Inject internal lateinit var timelineViewModel: TimelineViewModel

    override fun setItem(item: ListItem) {
        super.setItem(item)
        if (item is TripListItem) {
            val detailRecord = item.item
            primaryLabel?.text = detailRecord.det.date2Lines

            // getOrNull skips stats past the end of textViews, and a name missing from namedViews
            // leaves that unit unshown. Each entry must be a SimpleStatItem, or the cast throws.
            detailRecord.statList.forEachIndexed { i, entry ->
                val stat = entry as SimpleStatItem

                textViews.getOrNull(i)?.text = stat.value
                namedViews[stat.elemDef.name]?.text = stat.unit
            }
            with(binding as ButtonGroupBinding) {
                // Type 0 shows details, and type 1 reports the long press.
                container.clicks().subscribe(TimelineClickListener(this@TripViewHolder, detailRecord,0))
                container.longClicks().subscribe(TimelineClickListener(this@TripViewHolder, detailRecord,1))
            }
        }
    }

    override fun attachActivity(activity: ComponentHolder) {
        val uiComponent = activity as UiComponent
        with(uiComponent) {
            utils = appComponent.utilsProvider.get()
            timelineViewModel = get(TimelineViewModel::class.java) as TimelineViewModel
        }
    }
}
