package menu

import app.recycler.ListItem
import io.reactivex.Observable
import io.reactivex.subjects.Subject

/**
 * The account part of the More tab (MenuViewModel): the rows of the signed-in user and the states
 * of the menu list. MainPresenter hands its members on to the More tab (SettingsFragment).
 */
interface MoreAccountPresenter {
    /** The rows for the current user: the account row or the sign-up entry. */
    val appUserFlow: Observable<List<ListItem>>

    fun getSuccessState(): Observable<Unit>

    fun getRefreshState(): Observable<Unit>

    fun getLoadingState(): Observable<Unit>

    fun getErrorState(): Observable<Unit>

    fun getMappedAppUserState(): Observable<*>

    fun getMenuRequests(): Subject<Unit>

    /** A row of the account sheet was chosen (its id). */
    fun onAccountItemSelected(itemId: Int)

    fun getEmptyState(): Observable<Unit>
}
