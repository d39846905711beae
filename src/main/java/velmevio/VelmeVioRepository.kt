package velmevio

import app.dal.dao.BaseDao
import app.dal.mapper.ModelMapper
import app.user.identity.BaseRepository
import app.user2.AuthStateHolder
import javax.inject.Inject
import pl.taltaza.motolog.common.model.velmevio.VelmeVio

class VelmeVioRepository @Inject constructor(private val baseDao: BaseDao, private val appUserProvider: AuthStateHolder) : BaseRepository() {
    override val modelClass: Class<*> = VelmeVio::class.java
    override val dao: ModelMapper
        get() = baseDao

    /**
     * The id is read at call time, so the new promo code belongs to whoever is signed in then.
     */
    fun createForCurrentUser() = appUserProvider.currentUser.id.let { userId ->
        // the user's promo codes (all siblings of a code of this user), as the promo code screen lists them.
        observeValueFlowable(VelmeVio(userId)) as io.reactivex.Flowable<List<VelmeVio>>
    }

    /** The current user's promo codes. */
    fun observe() = createForCurrentUser()
}
