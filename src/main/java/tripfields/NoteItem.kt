package tripfields

import app.recycler.ListItem
import io.reactivex.subjects.BehaviorSubject

/** The note row of the trip form; [value] holds the text. */
class NoteItem(val value: BehaviorSubject<String>) : ListItem {
    override fun id(): String? = "note"
}
