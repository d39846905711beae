/*
 * Turns the array of latest values from getVehiclesWithPermission's combined sources into a list
 * of vehicle and permission pairs, which PermittedVehiclesMapper then filters.
 */
package pl.taltaza.motolog.app.ui;

import io.reactivex.t;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import pl.taltaza.motolog.common.model.permission.Permission;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

final class NonNullPairsCollector extends Lambda implements Function1 {
    public static final NonNullPairsCollector INSTANCE = new NonNullPairsCollector();

    /**
     * Items that are not of type t are skipped, and from the rest only a non-null Pair whose
     * vehicle has a non-null ID is kept, in array order; for [t(Pair(A, p)), t(Pair(vehicle
     * without ID, q)), "x"] the result is [Pair(A, p)].
     */
    public final ArrayList<Pair<Vehicle, Permission>> collectVehiclePairs(Object[] it) {
        Intrinsics.b(it, "it");
        ArrayList pairs = new ArrayList();
        Object[] items = (Object[]) it;
        int index = 0;

        for (int length = ((Object[]) it).length; index < length; ++index) {
            Object item = items[index];
            Object candidate = !(item instanceof t) ? null : item;
            t element = (t) candidate;

            if (element != null) {
                Pair pair = (Pair) element.b();
                if (pair != null && ((Vehicle) pair.a()).getId() != null) {
                    pairs.add(pair);
                }
            }
        }

        return pairs;
    }

    @Override
    public Object invoke(Object value) {
        return this.collectVehiclePairs((Object[]) value);
    }

    NonNullPairsCollector() {
        super(1);
    }
}
