package menu

import android.content.Context
import app.user2.AuthStateHolder
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class MenuViewModel @Inject constructor(
    val context: Context,
    val appUserProvider: AuthStateHolder,
) : MoreAccountPresenter {
    /**
     * Pairs the user subject with AppUserItemsMapper, which turns each user into the rows above.
     */
    override val appUserFlow = appUserProvider.state.map { AppUserItemsMapper(it) }

    /**
     * Six separate Unit streams; each getter returns the same instance every time.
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

    /**
     * Builds a new object over menuRequests on each call, so callers should not expect the same
     * instance.
     */
    override fun getMappedAppUserState() = menuRequests.map { listOf(MenuSection.LOGOUT) }

    override fun getMenuRequests() = menuRequests

    override fun getEmptyState() = emptyState
}
