package pl.taltaza.motolog.app.network

import io.reactivex.Completable
import pl.taltaza.motolog.common.network.licence.AssignLicenseDto
import javax.inject.Inject

/**
 * Stand-in for the licence server, which this build cannot reach: every request is refused, so
 * no licence is ever given or taken back and the licence checks stay as they are.
 */
class OfflineLicenseEndpoint @Inject constructor() : LicenseEndpoint {
    override fun assignLicense(request: AssignLicenseDto): Completable = refuse()

    override fun unassignLicense(request: AssignLicenseDto): Completable = refuse()

    override fun assignLicence(request: AssignLicenseDto): Completable = refuse()

    private fun refuse(): Completable =
        Completable.error(LicenseRefusedException("The licence server refused the request"))

    class LicenseRefusedException(message: String) : Exception(message)
}
