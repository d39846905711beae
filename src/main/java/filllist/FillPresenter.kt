package filllist

import app.detail.NoteListItem
import app.ralveria.FillDetailsHolder
import app.recycler.ListItem
import app.stats.LifecycleCallbacks
import app.stats.ModelMarker
import io.reactivex.Flowable
import javax.inject.Inject
import timelinefill.TimelineFillItemPresenter

/**
 * Calls to TimelineFillItemPresenter are forwarded to the injected instance.
 */
class FillPresenter @Inject constructor(dataHolder: ModelMarker,
                                        fillDetHolder: LifecycleCallbacks,
                                        val timelineFillItemPresenter: TimelineFillItemPresenter) : FillListContract, TimelineFillItemPresenter by timelineFillItemPresenter {

    /**
     * Built once when the presenter is created. The cast fails if the injected LifecycleCallbacks
     * is no FillDetailsHolder (the fill holder, as TimelinePresenter reads it).
     * Each fill's record becomes its note row (NoteListItem, as on the timeline). The lost mapping (an R8-merged function over fill records) also
     * put a header row first and an empty-state row when there were no fills; those rows' items
     * are not in the build, so only the fill rows are shown.
     */
    val fillItems: Flowable<List<ListItem>> = (fillDetHolder as FillDetailsHolder)
            .fillDetRecordsStream
            .map { fills -> fills.map { NoteListItem(it) } }
}
