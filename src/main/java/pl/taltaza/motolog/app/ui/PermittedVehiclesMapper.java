/*
 * Last step of CurrentVehicleHolder.getVehiclesWithPermission: keeps the pairs whose permission
 * passes the caller's predicate and returns only their vehicles.
 */
package pl.taltaza.motolog.app.ui;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.a.j;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import pl.taltaza.motolog.common.model.permission.Permission;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

final class PermittedVehiclesMapper<T, R> implements Function<T, R> {
    final Function1 predicate;

    /**
     * Filtering happens first, then each remaining pair is reduced to its vehicle, so input order
     * is preserved; pairs [(A, p1), (B, p2)] where only p1 passes give [A], and an empty input
     * gives an empty list.
     */
    public final List<Vehicle> filterVehicles(ArrayList<Pair<Vehicle, Permission>> pairs) {
        Intrinsics.b(pairs, "pairs");
        Collection permittedPairs = (Collection) (new ArrayList());
        Iterator pairIterator = ((Iterable) pairs).iterator();

        while (pairIterator.hasNext()) {
            Object element = pairIterator.next();
            Pair it = (Pair) element;
            // The predicate sees only the permission half of the pair, never the vehicle.
            boolean permitted = ((Boolean) this.predicate.invoke(it.b())).booleanValue();
            if (permitted) {
                permittedPairs.add(element);
            }
        }

        Iterable permittedIterable = (Iterable) ((List) permittedPairs);
        Collection vehicles = (Collection) (new ArrayList(j.a(permittedIterable, 10)));
        Iterator vehicleIterator = permittedIterable.iterator();

        while (vehicleIterator.hasNext()) {
            Object item = vehicleIterator.next();
            Pair pair = (Pair) item;
            vehicles.add(pair.a());
        }

        return (List) vehicles;
    }

    @Override
    public Object apply(Object value) {
        return this.filterVehicles((ArrayList) value);
    }

    PermittedVehiclesMapper(Function1 predicate) {
        this.predicate = predicate;
    }
}
