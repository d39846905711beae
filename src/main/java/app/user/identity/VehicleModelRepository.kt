/*
 * Adds soft deletion for vehicle models: both delete paths set deleted to true before the
 * inherited deletion runs, and observed lists leave flagged models out. Both overrides are final,
 * so subclasses cannot skip the flag.
 */
package app.user.identity

import app.dal.mapper.NestedModelMapper
import com.google.firebase.database.Query
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

abstract class VehicleModelRepository : BaseRepository() {

  final override fun delete(model: Model) {
    val vehicleModel = model as ModelWithIdAndVehicleId
    vehicleModel.deleted = true
    super.delete(vehicleModel)
  }

  final override fun deleteCompletable(model: Model): Completable = deleteModel(model as ModelWithIdAndVehicleId)

  fun observeModelFlowable(model: ModelWithIdAndVehicleId): Flowable<List<ModelWithIdAndVehicleId>> {
    // The models are read under their parent reference as it is.
    val query: Query = firebaseDatabase.getReference((modelMapper() as NestedModelMapper).getParentKey(model))
    return RxFirebaseDatabase
      .observeValueEvent(query)
      .subscribeOn(Schedulers.io())
      .map(ListMapper(snapshotToModelList, 2))
      // Models marked deleted are left out of the list.
      .map { list -> list.filter { !(it as ModelWithIdAndVehicleId).deleted } as List<ModelWithIdAndVehicleId> }
  }

  fun deleteModel(model: ModelWithIdAndVehicleId): Completable {
    // The flag is set on the caller's object at once, even if the returned Completable is never
    // subscribed.
    model.deleted = true
    return super.deleteCompletable(model)
  }
}
