package trip.edit.ui

import app.recycler.ListItem
import io.reactivex.subjects.BehaviorSubject

/** The distance row of the trip form; [value] holds the text. */
class CalculatedStat(val value: BehaviorSubject<String>) : ListItem {
    override fun id(): String? = "distance"
}
