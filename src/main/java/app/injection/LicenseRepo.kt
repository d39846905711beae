package app.injection

import app.user.identity.BaseRepository
import app.user2.AuthStateHolder
import license.LicenseFieldMapper
import javax.inject.Inject
import pl.taltaza.motolog.common.model.licence.License

/**
 * Binds BaseRepository to License entities, with LicenseFieldMapper as its dao.
 */
class LicenseRepo @Inject constructor(
    private val baseDao: LicenseFieldMapper,
    private val appUserProvider: AuthStateHolder,

) : BaseRepository<License>() {
    override fun getBaseDao(): LicenseFieldMapper {
        return baseDao
    }

    override fun getEntityClass(): Class<*> {
        return License::class.java
    }
}
