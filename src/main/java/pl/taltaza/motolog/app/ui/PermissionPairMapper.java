/*
 * Pairs one vehicle, fixed at construction, with every Permission emitted for it by permissionDao,
 * so getVehiclesWithPermission can filter vehicles by permission while the two stay together.
 */
package pl.taltaza.motolog.app.ui;

import io.reactivex.functions.Function;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import pl.taltaza.motolog.common.model.permission.Permission;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

final class PermissionPairMapper<T, R> implements Function<T, R> {
    final Vehicle vehicle;

    public final Pair<Vehicle, Permission> pairWithVehicle(Permission permission) {
        Intrinsics.b(permission, "permission");
        return new Pair(this.vehicle, permission);
    }

    @Override
    public Object apply(Object value) {
        return this.pairWithVehicle((Permission) value);
    }

    PermissionPairMapper(Vehicle vehicle) {
        this.vehicle = vehicle;
    }
}
