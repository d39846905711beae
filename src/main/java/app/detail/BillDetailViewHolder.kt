/*
 * Fills a timeline card with one bill's details and wires its taps to BillDetailClickListener.
 * attachActivity pulls the formatter, the Base view model and the activity from the UiComponent.
 * setItem then writes the date, the draft message and each stat into the views held by
 * BillDetailHolder. Because setItem reads activity to color the due date, attachActivity has to
 * run before a bill with a DATE_DUE stat is bound.
 */
package app.detail

import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.UnitFormatter
import app.recycler.ListItem
import app.stats.BillDetRec
import app.stats.ReportItem
import app.ui.actions.Base
import com.jakewharton.rxbinding2.view.RxView as Rx
import app.consumers.ButtonGroupBinding

import javax.inject.Inject

/** Bill detail row in the timeline. */
class BillDetailViewHolder(
    val buttonGroup: ButtonGroupBinding,
    billDetRec: BillDetRec,
    statLabelResId: Int,
    statTextResId: Int,
    showTop: Boolean,
    showBottom: Boolean,
    anchorId: Int?
) : BillDetailHolder(
    buttonGroup,
    billDetRec,
    statTextResId,
    statLabelResId,
    showTop,
    false,
    showBottom,
    anchorId
) {

    /**
     * Assigned in attachActivity. It is lateinit, so reading it before that call throws.
     */
    @Inject lateinit var timelineViewModel: Base
    @Inject lateinit var activity: FragmentActivity

    override fun hasHeader(): Boolean = true

    /**
     * Any item that is not a BillListItem is stored and left unbound. Stats pair with text views
     * by position: with 4 stats and 3 text views, getOrNull drops the 4th value. That stat's unit
     * still goes to the view named after its elemDef.
     */
    override fun setItem(item: ListItem) {
        this.item = item
        if (item is BillListItem) {
            val billDetRec = item.detRec
            primaryLabel?.text = billDetRec.det.date2Lines
            footerLabel?.text = billDetRec.det.draftMessage
            for ((i, statItem) in billDetRec.statList.withIndex()) {
                val statTextView: TextView? = textViews.getOrNull(i)
                statTextView?.text = statItem.value
                val namedView: TextView? = namedViews[statItem.elemDef.name]
                if (namedView != null) {
                    namedView.text = statItem.unit
                    // Only the due-date unit is recolored. utils resolves the theme attribute in
                    // dateLeftColorResId to a color resource, which is then read against activity.
                    if (statItem.elemDef == ReportItem.DATE_DUE) {
                        namedView.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                utils.resolveAttributeResourceId(
                                    billDetRec.det.dateLeftColorResId,
                                    activity
                                )
                            )
                        )
                    }
                }
            }
            // Listener codes are 0 for a container tap, 1 for the first icon and 3 for a long
            // press. The second icon uses the two-argument constructor, and a null icon gets no
            // listener.
            Rx.clicks(buttonGroup.container as LinearLayout)
                .subscribe(BillDetailClickListener(this, billDetRec, 0))
            firstIcon?.let {
                Rx.clicks(it).subscribe(BillDetailClickListener(this, billDetRec, 1))
            }
            secondIcon?.let {
                Rx.clicks(it).subscribe(BillDetailClickListener(billDetRec, this))
            }
            Rx.longClicks(buttonGroup.container as LinearLayout)
                .subscribe(BillDetailClickListener(this, billDetRec, 3))
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        with(component as UiComponent) {
            utils = appComponent.utilsProvider.get() as UnitFormatter
            timelineViewModel = activityComponent.timelineViewModelProvider.get() as Base
            activity = activityProvider.get() as FragmentActivity
        }
    }
}
