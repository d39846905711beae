/*
 * Fallback mapping for CurrentVehicleHolder when a vehicle lookup by ID fails: an empty vehicle
 * list gives the MISSING placeholder, otherwise the vehicle j.d returns from the list.
 */
package pl.taltaza.motolog.app.ui;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.a.j;
import kotlin.jvm.internal.Intrinsics;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

final class FirstVehicleOrMissing<T, R> implements Function<T, R> {
    public static final FirstVehicleOrMissing INSTANCE = new FirstVehicleOrMissing();

    public final Vehicle firstOrMissing(List<? extends Vehicle> it) {
        Intrinsics.b(it, "it");
        // An empty list cannot supply a vehicle, so the shared placeholder stands in and isMissing
        // can report it.
        return it.isEmpty() ? CurrentVehicleHolder.Companion.getMissingVehicle() : (Vehicle) j.d(it);
    }

    @Override
    public Object apply(Object value) {
        return this.firstOrMissing((List) value);
    }
}
