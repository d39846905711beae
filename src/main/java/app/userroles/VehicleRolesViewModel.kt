package app.userroles

import app.user2.AuthStateHolder
import app.dal.mapper.ModelMapper
import app.functions.ThrowableWrapper
import app.consumers.LambdaDispatcher
import app.mapper.DelegatingCallback
import app.mapper.UserLocationRequestCountMapper
import app.collaborators.MappingFunction
import app.user.identity.BaseRepository
import allelio.AlleLioDaoProvider
import app.ui.fill.DelegatingConsumer
import app.roles.UserRoleNodeMapper
import c5.T_2
import io.reactivex.Flowable
import javax.inject.Inject
import pl.taltaza.motolog.common.dal.userrole.UserRole
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.allelio.AlleLio

/**
 * This is the repository of UserRole models, combined here with role features and location request
 * counts.
 */
class VehicleRolesViewModel @Inject constructor(
    val appUserProvider: AuthStateHolder,
    val baseDao: UserRoleNodeMapper,
    val alleLioDao: AlleLioDaoProvider,
    val locationRequestCountDao: UserLocationRequestCountMapper
) : BaseRepository<UserRole>() {

    val userRoleClass: Class<UserRole> = UserRole::class.java

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    override fun getDao(): ModelMapper<UserRole> {
        return baseDao
    }

    override fun getModelClass(): Class<UserRole> {
        return userRoleClass
    }

    /**
     * The current user's id is read when this method is called, so a later user needs a new call.
     */
    fun getCurrentUserRole(): Flowable<UserRole> =
        appUserProvider.currentUser.id.let {
            observeModel(UserRole().apply { userId = it }, defaultMode)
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
            .A(DelegatingCallback(MappingFunction(4), 0))
            .H(DelegatingCallback(LambdaDispatcher(locationRequestCountDao, 5), 1))

        // combineLatest emits nothing until both sources have emitted once. After that it re-emits
        // whenever either the count or the features change.
        return Flowable.combineLatest(
            T_2(requestCounts, ThrowableWrapper(0L, 2), 2),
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

    fun getUserRoleSingle(): T_2 {
        return getCurrentUserRole().A(DelegatingConsumer(ViewMapper(0), 19))
    }

}
