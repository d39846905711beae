/*
 * Combines the vehicle list with the current vehicle for CurrentVehicleHolder.currentVehicleIndex.
 */
package pl.taltaza.motolog.app.ui;

import io.reactivex.functions.BiFunction;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

final class VehicleIndexFinder<T1, T2, R> implements BiFunction {
    public static final VehicleIndexFinder INSTANCE = new VehicleIndexFinder();

    /**
     * Scans in list order and returns the first position whose vehicle ID matches the given
     * vehicle's ID, so matching is by ID rather than by object; for [A, B, C] and a vehicle with
     * C's ID the result is 2.
     */
    public final int indexOfVehicle(List<? extends Vehicle> vehicleList, Vehicle vehicle) {
        Intrinsics.b(vehicleList, "vehicleList");
        Intrinsics.b(vehicle, "vehicle");
        Iterable vehicleIterable = (Iterable) vehicleList;
        int index = 0;
        Iterator iterator = vehicleIterable.iterator();

        int result;
        while (true) {
            if (iterator.hasNext()) {
                Object item = iterator.next();
                if (Intrinsics.a((Object) ((Vehicle) item).getId(), (Object) vehicle.getId())) {
                    result = index;
                    break;
                }

                ++index;
                continue;
            }

            // Reached only when no ID matched, for example for the MISSING placeholder or an empty
            // list.
            result = -1;
            break;
        }

        return result;
    }

    @Override
    public Object apply(Object first, Object second) {
        return this.indexOfVehicle((List) first, (Vehicle) second);
    }
}
