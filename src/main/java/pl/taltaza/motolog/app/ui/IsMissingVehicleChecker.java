/*
 * Backs CurrentVehicleHolder.isMissing: each vehicle from vehicleSubject maps to the Boolean
 * result of comparing it with the shared MISSING placeholder through Intrinsics.a.
 */
package pl.taltaza.motolog.app.ui;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

final class IsMissingVehicleChecker<T, R> implements Function<T, R> {
    public static final IsMissingVehicleChecker INSTANCE = new IsMissingVehicleChecker();

    public final boolean isMissingVehicle(Vehicle it) {
        Intrinsics.b(it, "it");
        return Intrinsics.a(it, CurrentVehicleHolder.Companion.getMissingVehicle());
    }

    @Override
    public Object apply(Object value) {
        return this.isMissingVehicle((Vehicle) value);
    }
}
