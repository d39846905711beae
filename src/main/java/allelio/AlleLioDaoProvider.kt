package allelio

import javax.inject.Inject

import firebase.values.AlleLioMapper
import app.dal.mapper.ModelMapper
import app.user.identity.BaseRepository
import pl.taltaza.motolog.common.model.allelio.AlleLio

/**
 * Supplies the injected AlleLioMapper as this repository's mapper for AlleLio entities.
 */
class AlleLioDaoProvider @Inject constructor(baseDao: AlleLioMapper) : BaseRepository() {

    override val dao: ModelMapper = baseDao
    override val modelClass: Class<AlleLio> = AlleLio::class.java

}
