/*
 * Tracks which of the user's vehicles is current and exposes it, the vehicle list, its index in
 * that list and a missing flag as Flowables. The chosen vehicle ID is stored in StatSettings under
 * the user's ID, read once in the constructor and written again by setVehicleId. startObserving
 * routes vehicleDao's list into vehiclesSubject and the ID stream, through vehicleDao.getVehicle,
 * into vehicleSubject, with a Throwable handler that switches to the first listed vehicle or the
 * MISSING placeholder. Both processors also feed AttachmentManager. The derived streams are built
 * in the constructor but carry nothing until the processors receive values.
 */
package pl.taltaza.motolog.app.ui;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.h_2;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.a.j;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import pl.taltaza.android.arch.user.AppExecutors;
import pl.taltaza.motolog.app.firebase.attachment.AttachmentManager;
import pl.taltaza.motolog.app.firebase.permission.PermissionDao;
import pl.taltaza.motolog.app.firebase.vehicle.VehicleDao;
import pl.taltaza.motolog.app.utils.StatSettings;
import pl.taltaza.motolog.common.model.permission.Permission;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public final class CurrentVehicleHolder extends BaseDataHolder implements androidx.lifecycle.i {

    public static final Companion Companion = new Companion(null);
    /**
     * Single shared placeholder named MISSING; isMissing, hasNoSelectedVehicle,
     * NotMissingPredicate and FirstVehicleOrMissing all compare against or return this one
     * instance.
     */
    private static final Vehicle missingVehicle;
    private final StatSettings rxPref;
    private final VehicleDao vehicleDao;
    private final PermissionDao permissionDao;
    private final AppExecutors appUser;
    private final AttachmentManager attachmentManager;
    /**
     * Latest selected ID, kept alongside the preference and vehicleIdSubject by setVehicleId.
     */
    private String vehicleId;
    private final BehaviorSubject<String> vehicleIdSubject;
    /**
     * Created without an initial value, so currentVehicle, currentVehicleIndex and isMissing stay
     * silent until a vehicle arrives.
     */
    private final BehaviorProcessor<Vehicle> vehicleSubject;
    private final BehaviorProcessor<List<Vehicle>> vehiclesSubject;
    private final Flowable<Vehicle> currentVehicle;
    private final Flowable<List<Vehicle>> vehicles;
    private final Flowable<Integer> currentVehicleIndex;
    private final Flowable<Boolean> isMissing;

    static {
        Vehicle vehicle = new Vehicle();
        vehicle.setId("");
        vehicle.setName("MISSING");
        missingVehicle = vehicle;
    }

    @Inject
    public CurrentVehicleHolder(StatSettings rxPref,
                                final VehicleDao vehicleDao,
                                final PermissionDao permissionDao,
                                AppExecutors appUser,
                                AttachmentManager attachmentManager) {
        super();
        Intrinsics.b(rxPref, "rxPref");
        Intrinsics.b(vehicleDao, "vehicleDao");
        Intrinsics.b(permissionDao, "permissionDao");
        Intrinsics.b(appUser, "appUser");
        Intrinsics.b(attachmentManager, "attachmentManager");
        this.rxPref = rxPref;
        this.vehicleDao = vehicleDao;
        this.permissionDao = permissionDao;
        this.appUser = appUser;
        this.attachmentManager = attachmentManager;
        String userId = this.appUser.getId();
        Intrinsics.a(userId, "appUser.id");
        // The selection is read per user ID, so each account keeps its own current vehicle.
        Object storedVehicleId = this.rxPref.currentVehicleIdByUserId(userId).get();
        Intrinsics.a(storedVehicleId, "rxPref.currentVehicleIdByUserId(appUser.id).get()");
        this.vehicleId = (String) storedVehicleId;
        // Seeding the ID stream with the stored ID gives the lookup chain in startObserving an ID
        // to resolve as soon as it subscribes, before any selectVehicle call.
        BehaviorSubject idSubject = BehaviorSubject.createDefault(this.vehicleId);
        Intrinsics.a(idSubject, "BehaviorSubject.createDefault(vehicleId)");
        this.vehicleIdSubject = idSubject;
        BehaviorProcessor vehicleProcessor = BehaviorProcessor.create();
        Intrinsics.a(vehicleProcessor, "BehaviorProcessor.create<Vehicle>()");
        this.vehicleSubject = vehicleProcessor;
        BehaviorProcessor vehicleListProcessor = BehaviorProcessor.create();
        Intrinsics.a(vehicleListProcessor, "BehaviorProcessor.create<List<Vehicle>>()");
        this.vehiclesSubject = vehicleListProcessor;
        // distinctUntilChanged drops a vehicle equal to the previous one, so selecting the same
        // vehicle again does not re-emit here.
        Flowable distinctVehicle = this.vehicleSubject.distinctUntilChanged();
        Intrinsics.a(distinctVehicle, "vehicleSubject.distinctUntilChanged()");
        this.currentVehicle = distinctVehicle;
        Flowable flowable = (Flowable) this.vehiclesSubject;
        this.vehicles = flowable;
        // combineLatest emits only once both the list and a current vehicle have arrived, then
        // again whenever either changes; with list [A, B, C] and current B the index is 1, and -1
        // when the vehicle is not listed.
        flowable = Flowable.combineLatest((Publisher) this.vehicles, (Publisher) this.currentVehicle, (BiFunction) VehicleIndexFinder.INSTANCE);
        Intrinsics.a(flowable, "Flowable.combineLatest(v\u2026 it.id == vehicle.id } })");
        this.currentVehicleIndex = flowable;
        // Mapped from vehicleSubject directly, not from currentVehicle, so repeated vehicles are
        // reported here too.
        flowable = this.vehicleSubject.map((Function) IsMissingVehicleChecker.INSTANCE);
        Intrinsics.a(flowable, "vehicleSubject.map { it == MISSING_VEHICLE }");
        this.isMissing = flowable;
    }

    /**
     * Order matters: the field and the stored preference are updated before the ID goes to
     * vehicleIdSubject, whose pipeline in startObserving looks the vehicle up again.
     */
    private final void setVehicleId(String newVehicleId) {
        this.vehicleId = newVehicleId;
        this.rxPref.currentVehicleIdByUserId(this.appUser.getId()).set(newVehicleId);
        this.vehicleIdSubject.a(newVehicleId);
    }

    /**
     * The vehicle goes to vehicleSubject first, then setVehicleId persists its ID and passes it on
     * to the ID stream.
     */
    public final void selectVehicle(Vehicle vehicle) {
        Intrinsics.b(vehicle, "vehicle");
        this.vehicleSubject.a(vehicle);
        String id = vehicle.getId();
        Intrinsics.a(id, "vehicle.id");
        this.setVehicleId(id);
    }

    public final Flowable<Vehicle> getCurrentVehicle() {
        return this.currentVehicle;
    }

    public final Flowable<List<Vehicle>> getVehicles() {
        return this.vehicles;
    }

    public final Flowable<Integer> getCurrentVehicleIndex() {
        return this.currentVehicleIndex;
    }

    public final Flowable<Boolean> isMissing() {
        return this.isMissing;
    }

    /**
     * For each vehicle list, every vehicle is paired with its Permission from permissionDao, the
     * pairs are combined through NonNullPairsCollector, and PermittedVehiclesMapper keeps the
     * vehicles whose permission satisfies predicate; with vehicles A and B where only A's
     * permission passes, the result is [A].
     */
    public final Flowable<List<Vehicle>> getVehiclesWithPermission(final Function1<? super Permission, Boolean> predicate) {
        Intrinsics.b(predicate, "predicate");
        Flowable flowable = this.vehicles.b((Function) (new Function() {
            @Override
            public Object apply(Object value) {
                return toPermissionPairs((List) value);
            }

            public final Flowable toPermissionPairs(List vehicles) {
                Intrinsics.b(vehicles, "vehicles");
                Iterable vehicleIterable = (Iterable) vehicles;
                Collection permissionSources = (Collection) (new ArrayList(j.a(vehicleIterable, 10)));
                Iterator iterator = vehicleIterable.iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    // Each vehicle's permission source is mapped by PermissionPairMapper, so the
                    // vehicle travels with its permission into the combined result.
                    permissionSources.add(CurrentVehicleHolder.access$getPermissionDao$p(CurrentVehicleHolder.this).getPermission(((Vehicle) item).getId()).map((Function) (new PermissionPairMapper((Vehicle) item))).i());
                }

                // Extra placeholder source so the combined list is never empty
                List sources = j.a((Collection) (List) permissionSources, Flowable.b(new Pair(new Vehicle(), new Permission())).i());
                Function1 collector = (Function1) NonNullPairsCollector.INSTANCE;
                Object combiner = collector;
                if (collector != null) {
                    combiner = new FunctionAdapter(collector);
                }

                // The combined array of latest values goes to NonNullPairsCollector, which keeps
                // only pairs whose vehicle has an ID.
                return Flowable.b((Iterable) sources, (Function) combiner);
            }
        })).map((Function) (new PermittedVehiclesMapper(predicate)));
        Intrinsics.a(flowable, "vehicleListObs\n         \u2026      }\n                }");
        return flowable;
    }

    /**
     * True when q() on vehicleSubject gives null or a value Intrinsics.a matches to the MISSING
     * placeholder.
     */
    public final boolean hasNoSelectedVehicle() {
        return this.vehicleSubject.q() == null || Intrinsics.a((Vehicle) this.vehicleSubject.q(), missingVehicle);
    }

    /**
     * Subscriptions are bound to autoDisposable from BaseDataHolder. vehicleDao's list feeds
     * vehiclesSubject, and each ID from vehicleIdSubject is resolved by vehiclesForId into
     * vehicleSubject; the last two subscriptions forward non-placeholder vehicles and every list
     * to AttachmentManager.
     */
    @Override
    public void startObserving() {
        ((com.uber.autodispose.o) this.vehicleDao.getVehicles().a((h_2) this.autoDisposable())).a((Subscriber) this.vehiclesSubject);
        ((com.uber.autodispose.o) this.vehicleIdSubject.toFlowable(BackpressureStrategy.BUFFER).g((Function) (new Function() {
            @Override
            public Object apply(Object value) {
                return vehiclesForId((String) value);
            }

            // Looks up the vehicle for one ID; a failed lookup is handled by fallbackVehicle
            // instead of ending the chain that feeds vehicleSubject.
            public final Flowable vehiclesForId(String it) {
                Intrinsics.b(it, "it");
                return CurrentVehicleHolder.access$getVehicleDao$p(CurrentVehicleHolder.this).getVehicle(it).e((Function) (new Function() {
                    @Override
                    public Object apply(Object value) {
                        return fallbackVehicle((Throwable) value);
                    }

                    // The error itself is ignored: the current vehicle becomes the one
                    // FirstVehicleOrMissing picks from the latest list, or MISSING when that list
                    // is empty.
                    public final Flowable<Vehicle> fallbackVehicle(Throwable error) {
                        Intrinsics.b(error, "<anonymous parameter 0>");
                        return CurrentVehicleHolder.access$getVehiclesSubject$p(CurrentVehicleHolder.this).map((Function) FirstVehicleOrMissing.INSTANCE);
                    }
                }));
            }
        })).a((h_2) this.autoDisposable())).a((Subscriber) this.vehicleSubject);
        // NotMissingPredicate keeps the placeholder from ever reaching AttachmentManager.
        this.vehicleSubject.a((Predicate) NotMissingPredicate.INSTANCE).g().c((Consumer) (new Consumer() {
            @Override
            public void accept(Object value) {
                updateAttachments((Vehicle) value);
            }

            public final void updateAttachments(Vehicle it) {
                AttachmentManager manager = CurrentVehicleHolder.access$getAttachmentManager$p(CurrentVehicleHolder.this);
                Intrinsics.a(it, "it");
                // The manager receives getVehicleId(), not the getId() value used for selection
                // and lookup.
                String currentVehicleId = it.getVehicleId();
                Intrinsics.a(currentVehicleId, "it.vehicleId");
                manager.setCurrentVehicleId(currentVehicleId);
            }
        }));
        this.vehiclesSubject.g().c((Consumer) (new Consumer() {
            @Override
            public void accept(Object value) {
                updateAttachments((List) value);
            }

            public final void updateAttachments(List<? extends Vehicle> it) {
                AttachmentManager manager = CurrentVehicleHolder.access$getAttachmentManager$p(CurrentVehicleHolder.this);
                Intrinsics.a(it, "it");
                manager.setVehicles(it);
            }
        }));
    }

    /**
     * Static accessors let the anonymous classes and Companion reach private state.
     */
    public static final PermissionDao access$getPermissionDao$p(CurrentVehicleHolder $this) {
        return $this.permissionDao;
    }

    public static final VehicleDao access$getVehicleDao$p(CurrentVehicleHolder $this) {
        return $this.vehicleDao;
    }

    public static final BehaviorProcessor access$getVehiclesSubject$p(CurrentVehicleHolder $this) {
        return $this.vehiclesSubject;
    }

    public static final AttachmentManager access$getAttachmentManager$p(CurrentVehicleHolder $this) {
        return $this.attachmentManager;
    }

    public static final Vehicle access$getMissingVehicle$cp() {
        return missingVehicle;
    }

    /**
     * Gives package helpers such as FirstVehicleOrMissing and NotMissingPredicate access to the
     * shared placeholder.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Vehicle getMissingVehicle() {
            return access$getMissingVehicle$cp();
        }
    }
}
