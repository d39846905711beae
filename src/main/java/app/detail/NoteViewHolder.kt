/*
 * Fills a timeline card with one fill-up's date, draft message and stats, and turns its taps into
 * edit or delete requests through TimelineConsumer. attachActivity supplies the formatter and
 * FillActions. It must run before a tap arrives, since TimelineConsumer reads timelineViewModel.
 */
package app.detail

import android.widget.LinearLayout
import android.widget.TextView

import app.di2.ComponentHolder
import app.di2.UiComponent
import app.ralveria.FillDetRecord
import app.fuel.UnitFormatter
import app.recycler.ListItem
import app.ui.actions.FillActions
import com.jakewharton.rxbinding2.view.RxView as Rx
import app.consumers.ButtonGroupBinding

import javax.inject.Inject

/** Fill-up note row in the timeline. Click requests an edit; long click requests a delete. */
class NoteViewHolder(
    val buttonGroup: ButtonGroupBinding,
    fillDetRecord: FillDetRecord,
    showBottom: Boolean
) : BillDetailHolder(
    buttonGroup,
    fillDetRecord,
    // resource ids used by the row
    2131231356,
    2130969142,
    false,
    false,
    showBottom,
    null
) {

    @Inject lateinit var timelineViewModel: FillActions

    /**
     * Items that are not NoteListItems are stored and left unbound. Stat values go to text views
     * by position, so stats beyond the last view are dropped. Units go to views keyed by
     * elemDef.name, with no due-date coloring here.
     */
    override fun setItem(item: ListItem) {
        this.item = item
        if (item is NoteListItem) {
            val fillDetRecord = item.detRec
            primaryLabel?.text = fillDetRecord.fillDet.date2Lines
            footerLabel?.text = fillDetRecord.fillDet.draftMessage
            for ((i, statItem) in fillDetRecord.statList.withIndex()) {
                val statTextView: TextView? = textViews.getOrNull(i)
                statTextView?.text = statItem.value
                val namedView: TextView? = namedViews[statItem.elemDef.name]
                namedView?.text = statItem.unit
            }
            // Code 0 means edit.
            Rx.clicks(buttonGroup.container as LinearLayout).subscribe(TimelineConsumer(this, fillDetRecord, 0))
            // a tap beside the rows (the row's outer view, its icon) opens the fill as well
            Rx.clicks(buttonGroup.root).subscribe(TimelineConsumer(this, fillDetRecord, 0))
            // Only a long press on the container emits a delete, via code 1.
            Rx.longClicks(buttonGroup.container as LinearLayout).subscribe(TimelineConsumer(this, fillDetRecord, 1))
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        with(component as UiComponent) {
            utils = appComponent.utilsProvider.get() as UnitFormatter
            timelineViewModel = activityComponent.fillActionsProvider.get() as FillActions
        }
    }
}
