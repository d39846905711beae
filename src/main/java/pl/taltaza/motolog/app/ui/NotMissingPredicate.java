/*
 * Used in CurrentVehicleHolder.startObserving to keep the MISSING placeholder out of
 * AttachmentManager; test returns false only for a vehicle Intrinsics.a matches to that
 * placeholder.
 */
package pl.taltaza.motolog.app.ui;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

final class NotMissingPredicate<T> implements Predicate {
    public static final NotMissingPredicate INSTANCE = new NotMissingPredicate();

    public final boolean isNotMissing(Vehicle it) {
        Intrinsics.b(it, "it");
        return !Intrinsics.a(it, CurrentVehicleHolder.Companion.getMissingVehicle());
    }

    @Override
    public boolean test(Object value) {
        return this.isNotMissing((Vehicle) value);
    }
}
