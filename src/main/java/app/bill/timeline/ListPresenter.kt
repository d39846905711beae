package app.bill.timeline

import app.recycler.ListItem
import io.reactivex.Observable

/**
 * What a list screen ([BaseListFragment]) reads from its presenter: the rows to show.
 */
interface ListPresenter {
  fun items(): Observable<List<ListItem>>
}
