/*
 * Builds, by kind number, the per-vehicle streams and side effects that VehiclePresenter needs:
 * permission flags, the observed vehicle, permission pairs for a vehicle list and attachment
 * scheduling. Each kind casts p1 to the type it expects, so a wrong argument fails with a
 * ClassCastException.
 */
package app.stats

import app.attachment2.AttachmentWorkScheduler
import app.factories.FlagSetter
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.ui.VehicleTransformer

class VehicleActionFunction(
    val owner: VehiclePresenter,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val vaction = p1 as Vehicle
                // Vehicles without a valid id skip the permission query and get a stream of true;
                // kind 0 uses FlagSetter(2), the number canEditStream passes to onErrorResumeNext.
                val h = if (vaction.idValid) {
                    owner.permissionDao.queryByVehicle(vaction.id)
                        .A(
                            LambdaAdapter(7, ReportFunction(8))
                        )
                        .C(FlagSetter(2))
                } else {
                    Q4.h_2.z(true)
                }
                return h
            }
            1 -> {
                val vaction = p1 as String
                val v = owner.vehicleDao
                // A fresh Vehicle that carries only the given id serves as the key for
                // observeModel.
                val vehicle = Vehicle()
                vehicle.id = vaction
                val h = v.observeModel(vehicle, v.vehicleType)
                    .A(
                        LambdaAdapter(15, ReportFunction(12))
                    )
                // The observed vehicle stream is joined through c5.T_2 with a kind 4 instance of
                // this class, which takes a Throwable.
                return c5.T_2(
                    h,
                    LambdaAdapter(
                        16, VehicleActionFunction(
                            owner,
                            4
                        )
                    ),
                    1
                )
            }
            2 -> {
                val vaction = p1 as Vehicle
                val a = owner.attachmentManager
                (a as AttachmentWorkScheduler).schedule(vaction.id)
                return Unit
            }
            3 -> {
                val vaction = p1 as List<*>
                val a = owner.attachmentManager
                (a as AttachmentWorkScheduler).scheduleAll(vaction)
                return Unit
            }
            4 -> {
                // The throwable is only cast, never read; the result is refreshSubject passed
                // through ReportFunction(13).
                p1 as Throwable
                return owner.refreshSubject
                    .A(
                        LambdaAdapter(17, ReportFunction(13))
                    )
            }
            5 -> {
                val vaction =
                    p1 as List<Vehicle>
                // One permission stream per vehicle, plus an empty placeholder pair
                val h: Any = c5.d(
                    null,
                    vaction.map { vehicle ->
                        val permissionDao = owner.permissionDao
                        // Each permission key pairs the vehicle's id with the current user's id.
                        val permission = Permission()
                        permission.setVehicleId(vehicle.id)
                        permission.setUserId(permissionDao.appUserProvider().currentUser.id)
                        val h = permissionDao.observeModel(permission, permissionDao.permissionType)
                            .A(
                                LambdaAdapter(
                                    3,
                                    VehicleTransformer(vehicle, 5)
                                )
                            )
                        c5.V_2(h, 0)
                    } + c5.V_2(Q4.h_2.z(Pair(Vehicle(), Permission())), 0),
                    LambdaAdapter(5, ReportFunction(6)),
                    Q4.h_2.a
                )
                return h
            }
            6 -> {
                val vaction = p1 as Vehicle
                // Returns owner.observeVehicle, the vehicle's hidden-statistics flag, or true for
                // an invalid id.
                return if (vaction.idValid) {
                    owner.observeVehicle(vaction.id)
                } else {
                    Q4.h_2.z(true)
                }
            }
            else -> {
                // Every other kind, negatives included, repeats kind 0 with ReportFunction(7) and
                // FlagSetter(1), the number canShareStream uses.
                val vaction = p1 as Vehicle
                return if (vaction.idValid) {
                    owner.permissionDao.queryByVehicle(vaction.id)
                        .A(
                            LambdaAdapter(6, ReportFunction(7))
                        )
                        .C(FlagSetter(1))
                } else {
                    Q4.h_2.z(true)
                }
            }
        }
    }
}
