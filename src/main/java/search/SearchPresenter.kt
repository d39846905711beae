package search

import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/**
 * The state of a screen's search action view: whether it is open (set by MenuExpandListener as the
 * view expands and collapses) and whether the search text shows in full.
 */
class SearchPresenter @Inject constructor() {
    var searchOpened: Boolean = false

    val searchTextFullyVisible: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /** Back closes an open search first; returns whether it did, so the screen handles back otherwise. */
    fun handleBackPressed(): Boolean {
        if (!searchOpened) return false
        searchOpened = false
        searchTextFullyVisible.onNext(false)
        return true
    }
}
