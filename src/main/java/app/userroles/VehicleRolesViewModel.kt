package app.userroles

import app.user2.AuthStateHolder
import app.dal.mapper.ModelMapper
import app.mapper.UserLocationRequestCountMapper
import app.user.identity.BaseRepository
import allelio.AlleLioDaoProvider
import app.roles.UserRoleNodeMapper
import io.reactivex.Flowable
import java.util.Date
import javax.inject.Inject
import lorvotia.UserLocationRequestCountSerializer
import pl.taltaza.motolog.common.dal.userrole.UserRole
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.allelio.AlleLio
import pl.taltaza.motolog.common.model.locationrequestcount.UserLocationRequestCount

/**
 * This is the repository of UserRole models, combined here with role features and location request
 * counts.
 */
class VehicleRolesViewModel @Inject constructor(
    val appUserProvider: AuthStateHolder,
    val baseDao: UserRoleNodeMapper,
    val alleLioDao: AlleLioDaoProvider,
    val locationRequestCountDao: UserLocationRequestCountMapper
) : BaseRepository() {

    val userRoleClass: Class<UserRole> = UserRole::class.java

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    override val dao: ModelMapper
        get() = baseDao

    override val modelClass: Class<*>
        get() = userRoleClass

    /**
     * The current user's id is read when this method is called, so a later user needs a new call.
     */
    fun getCurrentUserRole(): Flowable<UserRole> =
        appUserProvider.currentUser.id.let {
            observeValue(UserRole().apply { userId = it }, flatMapUpstreamSingle) as Flowable<UserRole>
        }


    /**
     * Combines the location request count stream for the given vehicle with the
     * highest monthly reverse geocode request limit among the current user's role features.
     */
    fun observeLocationRequests(vehicleId: String): Flowable<FeatureSetPlanGroup> {
        val permissionDao = locationRequestCountDao.permissionDao
        val requestCounts = permissionDao
            .observeValueFlowable(
                Permission().apply {
                    this.vehicleId = vehicleId
                }
            )
            // The owner's permission (MappingFunction kind 4); until there is one the count is 0.
            // The owner's count of this month (LambdaDispatcher kind 5, MappingFunction kind 5).
            .switchMap { permissions ->
                val permission = (permissions as List<Permission>).firstOrNull { it.isOwner }
                    ?: return@switchMap Flowable.just(0L)
                val month = UserLocationRequestCountSerializer.monthFormat.format(Date(System.currentTimeMillis()))
                locationRequestCountDao.observeValue(UserLocationRequestCount(permission.userId, month), locationRequestCountDao.mapUpstreamModels)
                    .map { (it as UserLocationRequestCount).count }
            }

        // combineLatest emits nothing until both sources have emitted once. After that it re-emits
        // whenever either the count or the features change.
        return Flowable.combineLatest(
            // No count yet is 0.
            requestCounts.onErrorReturnItem(0L),
            observeAlleLio(),
            MaxRequestsCombiner()
        )
    }

    /**
     * Provides a flow of changes in role features. The flow emits a list of
     * features that are relevant for the current user role.
     */
    fun observeAlleLio(): Flowable<List<AlleLio>> {
        // A new filtered list is emitted whenever either the feature list or the current user's
        // role changes.
        return Flowable.combineLatest(
            alleLioDao.observeValueFlowable(AlleLio()),
            getCurrentUserRole(),
            AlleLioFilter()
        )
    }

    // Whether the user's trips are unlimited (ViewMapper kind 0).
    fun getUserRoleSingle(): Flowable<Boolean> {
        return getCurrentUserRole().map { it.hasUnlimitedTrips }
    }

}
