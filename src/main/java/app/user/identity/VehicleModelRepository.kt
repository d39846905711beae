package app.user.identity

import app.billing.DispatchFunction
import app.dal.mapper.NestedModelMapper
import app.report.trip.ActionDispatcher
import durdinapps.rxfirebase2.RxFirebaseDatabase
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId

abstract class VehicleModelRepository : BaseRepository() {

  /**
   * deleted is set before delegating, so the key entries built later see the flag.
   */
  final override fun delete(model: Model) {
    val vehicleModel = model as ModelWithIdAndVehicleId
    vehicleModel.deleted = true
    super.delete(vehicleModel)
  }

  /**
   * Final, so no subclass can build key entries without first marking the model deleted.
   */
  final override fun deleteCompletable(model: Model): Q4.b = deleteModel(model as ModelWithIdAndVehicleId)

  fun observeModelFlowable(model: ModelWithIdAndVehicleId): c5.T_2 {
    // The parent reference passes through DispatchFunction(18) to become the query observed here.
    val query = DispatchFunction(18).invoke(
      firebaseDatabase.c((modelMapper() as NestedModelMapper).getParentKey(model))
    ) as Y2.r_2
    return RxFirebaseDatabase
      .observeValueEvent(query)
      .B(r5.a_2.c)
      .A(ListMapper(snapshotToModelList, 2))
      .A(ActionDispatcher(DispatchFunction(19), 22))
  }

  fun deleteModel(model: ModelWithIdAndVehicleId): Q4.b {
    model.deleted = true
    return super.deleteCompletable(model)
  }
}
