package pl.taltaza.motolog.app.network

import io.reactivex.Completable
import pl.taltaza.motolog.common.network.licence.AssignLicenseDto

/**
 * The licence server: gives a licence of the current user's plan to another user or takes it back.
 */
interface LicenseEndpoint {
    fun assignLicense(request: AssignLicenseDto): Completable

    fun unassignLicense(request: AssignLicenseDto): Completable

    /** Same request as assignLicense, sent once a new collaborator's user id is known. */
    fun assignLicence(request: AssignLicenseDto): Completable
}
