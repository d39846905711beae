package menu

import android.content.Context
import app.navigation.ConsumerWrapper
import app.user2.AuthStateHolder
import f5.G_2
import javax.inject.Inject

class MenuViewModel @Inject constructor(
    val context: Context,
    val appUserProvider: AuthStateHolder,
) : MoreAccountPresenter {
    /**
     * Pairs the user subject with AppUserItemsMapper, which turns each user into the rows above.
     */
    override val appUserFlow = G_2(appUserProvider.appUserSubject, ConsumerWrapper(AppUserItemsMapper, 12), 2)

    /**
     * Six separate Unit streams; each getter returns the same instance every time.
     */
    private val loadingState = s5.f<Unit>()
    private val errorState = s5.f<Unit>()
    private val successState = s5.f<Unit>()
    private val emptyState = s5.f<Unit>()
    private val refreshState = s5.f<Unit>()
    private val menuRequests = s5.f<Unit>()

    override fun getSuccessState() = successState

    override fun getRefreshState() = refreshState

    override fun getLoadingState() = loadingState

    override fun getErrorState() = errorState

    /**
     * Builds a new object over menuRequests on each call, so callers should not expect the same
     * instance.
     */
    override fun getMappedAppUserState() = G_2(menuRequests, ConsumerWrapper(this, 11), 2)

    override fun getMenuRequests() = menuRequests

    override fun getEmptyState() = emptyState
}
