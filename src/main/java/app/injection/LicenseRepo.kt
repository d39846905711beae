package app.injection

import app.user.identity.BaseRepository
import app.user2.AuthStateHolder
import io.reactivex.Completable
import io.reactivex.Flowable
import license.LicenseFieldMapper
import javax.inject.Inject
import pl.taltaza.motolog.common.model.licence.License

/**
 * Binds BaseRepository to License entities, with LicenseFieldMapper as its dao.
 */
class LicenseRepo @Inject constructor(
    private val baseDao: LicenseFieldMapper,
    val appUserProvider: AuthStateHolder,

) : BaseRepository() {
    override val dao: LicenseFieldMapper
        get() = baseDao

    override val modelClass: Class<*>
        get() = License::class.java

    /** The licences the license's user has given (the user_license/<user id> node), kept current. */
    fun observeLicenses(license: License): Flowable<List<*>> = observeValueFlowable(license)

    /**
     * Removes every licence the license's user has given (the user_license/<user id> node), before
     * the server's answer fills it again.
     */
    fun clearLicences(license: License): Completable = Completable.create { emitter ->
        firebaseDatabase.getReference("user_license/" + license.userId).removeValue()
            .addOnSuccessListener { emitter.onComplete() }
            .addOnFailureListener { emitter.onError(it) }
    }
}
