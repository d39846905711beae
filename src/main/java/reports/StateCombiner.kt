package reports

import app.recycler.ListItem
import app.trip2.TripDet
import io.reactivex.functions.Function3
import pl.taltaza.motolog.app.ui.trip.view.DividerItem
import pl.taltaza.motolog.app.ui.trip.view.MessageItem
import pl.taltaza.motolog.app.ui.trip.view.TripItem
import pl.taltaza.motolog.app.ui.trip.view.TripRowItem
import pl.taltaza.motolog.app.ui.trip.view.TripViewModel

/**
 * Joins the trip details screen's inputs into the rows of its list (TripViewModel.reports, kind 1):
 * whether details show, the selected trip's details and the message over the list.
 */
class StateCombiner(val viewModel: TripViewModel, val kind: Int) :
    Function3<Boolean, TripDet, String, List<ListItem>> {

    /**
     * Hidden details (no trip) give no rows. Otherwise: the header with the trip's title, the row
     * with its figures and buttons, the trip's vehicle, then the message when there is one. The
     * footer (TripButtonsItem) is left out: its button's handler is not in the build.
     */
    override fun apply(showDetails: Boolean, tripDet: TripDet, message: String): List<ListItem> {
        if (!showDetails) return emptyList()
        val items = mutableListOf<ListItem>(DividerItem(), TripItem(), TripRowItem())
        if (message.isNotEmpty()) items.add(MessageItem(message))
        return items
    }
}
