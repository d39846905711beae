/*
 * Presents the account part of the More screen. It maps each auth state to list rows and exposes
 * the subjects that SettingsFragment subscribes to. A tap on the account row pushes into
 * menuRequests, which getMappedAppUserState turns into the sheet's three rows. Picking a row calls
 * onAccountItemSelected, which fires successState for the e-mail change and errorState for the
 * phone change; MenuClickHandler maps each of these to its screen.
 */
package menu

import android.content.Context
import app.bottomsheet.BottomSheetMenuItem
import app.user2.AuthStateHolder
import pl.taltaza.motolog.app.R
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class MenuViewModel @Inject constructor(
    val context: Context,
    val appUserProvider: AuthStateHolder,
) : MoreAccountPresenter {
    /**
     * Each auth state emission is remapped to a new row list through AppUserItemsMapper.
     */
    override val appUserFlow = appUserProvider.state.map { AppUserItemsMapper(it) }

    /**
     * PublishSubjects keep no value, so anything emitted before SettingsFragment subscribes in
     * onResume is lost.
     */
    private val loadingState = PublishSubject.create<Unit>()
    private val errorState = PublishSubject.create<Unit>()
    private val successState = PublishSubject.create<Unit>()
    private val emptyState = PublishSubject.create<Unit>()
    private val refreshState = PublishSubject.create<Unit>()
    private val menuRequests = PublishSubject.create<Unit>()

    override fun getSuccessState() = successState

    override fun getRefreshState() = refreshState

    override fun getLoadingState() = loadingState

    override fun getErrorState() = errorState

    override fun getMappedAppUserState() = menuRequests.map {
        // The account sheet's rows: the e-mail change, the phone change and log out (its section).
        listOf(
            BottomSheetMenuItem(R.string.change_email_address, ICON, context.getString(R.string.change_email_address)),
            BottomSheetMenuItem(R.string.change_phone_number, ICON, context.getString(R.string.change_phone_number)),
            BottomSheetMenuItem(MenuSection.LOGOUT.ordinal, ICON, MenuSection.LOGOUT.nameProvider(context).toString()),
        )
    }

    // The changes go out on their streams (MenuClickHandler opens their screens).
    override fun onAccountItemSelected(itemId: Int) {
        // Any other id, such as the logout row's section ordinal, emits nothing here.
        when (itemId) {
            R.string.change_email_address -> successState.onNext(Unit)
            R.string.change_phone_number -> errorState.onNext(Unit)
        }
    }

    override fun getMenuRequests() = menuRequests

    override fun getEmptyState() = emptyState

    companion object {
        /** The rows' icon: the drawable of the More tab's sections. */
        const val ICON = "ic_tab_placeholder"
    }
}
