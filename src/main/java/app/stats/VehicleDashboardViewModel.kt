package app.stats

import android.content.Context
import app.analytics2.PhotoStore
import app.analytics2.PromoCodeTrap
import app.analytics2.TranslationTrap
import app.bill.BillRepository
import app.bill3.BillDetailMapper
import app.callbacks.CompletionLambda
import app.consumers.LegacyTorraTroRepo
import app.dal.fill.FillCollection
import app.di.factory.TripReportRepository
import app.ralveria.FillDetRowFactory
import app.fuel.PreferenceStore
import app.gasstation.GasStationView
import app.lambda.VehicleMovementMonitor
import app.power.PowerMonitor
import app.reminder3.ReminderRepository
import app.reminders.ReminderDependencies
import app.repo.TripRepository
import app.tags.VehicleTagRepository
import app.tasks.BackgroundTaskLambda
import app.report.trip.TripReportFactory
import app.user2.AuthStateHolder
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import torratro.VehicleLocationRepository
import vehicle.VehicleRepository
import javax.inject.Inject

/**
 * View model for a vehicle dashboard. Its collaborators are injected through the constructor. The
 * state it exposes lives in Behavior processors and subjects, which replay their latest value to
 * new subscribers. onForeground wires the upstream sources into that state. onBackground cancels
 * only the subscriptions that were put into foregroundDisposables.
 */
class VehicleDashboardViewModel @Inject constructor(
    private val currentVehicleHolder: ButtonHolder,
    private val reminderRep: ReminderRepository,
    private val billDetailProvider: BillDetailMapper,
    private val reminderDetailProvider: ReminderDependencies,
    private val vehicleDao: VehicleRepository,
    private val fillRep: FillCollection,
    private val tripDetailProvider: TripReportFactory,
    private val fillDetailProvider: FillDetRowFactory,
    private val rxPref: PreferenceStore,
    private val calculatedStatsProvider: CalculatedStatsProvider,
    private val context: Context,
    private val torraTroPropRep: GasStationView,
    private val tripRep: TripRepository,
    private val billRep: BillRepository,
    private val reviewTrap: PhotoStore,
    private val translationTrap: TranslationTrap,
    private val promoCodeTrap: PromoCodeTrap,
    private val appUserProvider: AuthStateHolder,
    private val tagCustomDao: VehicleTagRepository,
    private val fenceManager: VehicleMovementMonitor,
    private val legacyVehicleTorraTroDao: LegacyTorraTroRepo,
    private val vehicleTorraTroRep: VehicleLocationRepository,
    private val tripReportDefDao: TripReportRepository,
    private val powerMonitoringManager: PowerMonitor
) : BaseViewModel(), ForegroundAware {

    // region State Holders & Subjects
    private val fuelSubject = BehaviorProcessor.create<Any>()
    /**
     * These processors are typed Any, so the compiler does not check what the subscriptions below
     * push into them. A BehaviorProcessor hands its most recent item to each new subscriber before
     * any later items.
     */
    private val odometerSubject = BehaviorProcessor.create<Any>()
    private val tripSubject = BehaviorProcessor.create<Any>()
    private val vehicleSubject = BehaviorProcessor.create<Any>()
    private val billSubject = BehaviorProcessor.create<Any>()
    private val reminderSubject = BehaviorProcessor.create<Any>()
    private val fillSubject = BehaviorProcessor.create<Any>()
    private val statsSubject = BehaviorProcessor.create<Any>()
    private val locationSubject = BehaviorProcessor.create<Any>()
    private val alertSubject = BehaviorProcessor.create<Any>()

    // Output subjects (UI State)
    private val summarySubject = BehaviorSubject.create<Any>()
    /**
     * summaryState(true) returns this subject and summaryState(false) returns summarySubject. A UI
     * observer that subscribes late still receives the last card state at once.
     */
    private val detailSubject = BehaviorSubject.create<Any>()

    // Subscriptions made in onForeground that are released in onBackground
    private val foregroundDisposables = CompositeDisposable()

    // Vehicle id to the processor that receives that vehicle's stream
    private val pendingStreams = mutableMapOf<String, BehaviorProcessor<Any>>()
    // endregion

    // region Reactive Data Streams
    private val reminderInput = BehaviorSubject.create<Boolean>()
    /**
     * tripInput, fillInput and billInput are fed in onForeground by per-vehicle switchMap streams.
     * Because they are BehaviorSubjects, combineLatest can pair each one's latest Boolean with the
     * others.
     */
    private val tripInput = BehaviorSubject.create<Boolean>()
    private val fillInput = BehaviorSubject.create<Boolean>()
    /**
     * combinedStream stays silent until each of its four subjects has emitted at least once. After
     * that, distinctUntilChanged drops repeats. For example, combined results true, true, false
     * reach observers as true, false.
     */
    private val billInput = BehaviorSubject.create<Boolean>()

    // True only while all four inputs are true
    private val combinedStream: Observable<Boolean> =
        Observables.combineLatest(reminderInput, tripInput, fillInput, billInput) { t1, t2, t3, t4 ->
            t1 && t2 && t3 && t4
        }.distinctUntilChanged()
    // endregion

    // region Initialization
    init {
        // switchMap cancels the inner stream built for the previous vehicle whenever vehicleFlow
        // emits a new one, so only the current vehicle's inner stream stays live. subscribe() is
        // called with no handlers.
        currentVehicleHolder.vehicleFlow.switchMap(RxLambdaAdapter(12, DashboardLambda(this, 13))).subscribe()
        // fromAction runs the action once per view model instance, at construction.
        // subscribeOn(Schedulers.io()) moves that work off the constructing thread.
        Completable.fromAction(BackgroundTaskLambda(this, 9))
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
    // endregion

    // region Lifecycle
    override fun onForeground() {
        // firstElement reads only the vehicle current at this moment and then completes. It is not
        // added to foregroundDisposables, so onBackground does not cancel it.
        currentVehicleHolder.vehicleFlow
            .firstElement()
            .subscribe(RxLambdaAdapter(2, DashboardLambda(this, 7)))

        // One-time migration of legacy moto locations, tracked per user
        val userId = appUserProvider.appUser.id
        // The key ends with the user id, so the flag is stored separately per user. The default of
        // false means a user with no stored flag goes into the migration branch. get() reads the
        // value synchronously.
        val migrationPerformed = rxPref.rxSharedPreferences
            .getBoolean("ONE_TIME_LEGACY_MOTO_LOCATION_MIGRATION_PERFORMED_PREF_KEY$userId", false)
            .get()

        // The flag is read on each onForeground call, so this chain starts again on every call
        // while the stored value is false.
        if (!migrationPerformed) {
            // firstOrError takes the vehicle list once. If the processor completes without
            // emitting, the error handler receives NoSuchElementException instead. The whole chain
            // runs on an io thread, and its outcome reaches one of the three handlers, for item,
            // error and completion.
            currentVehicleHolder.vehiclesProcessor
                .firstOrError()
                .map(SingleMapperAdapter(DashboardStaticLambda(29), 4))
                .flatMapObservable(RxLambdaBridge(23, DashboardLambda(this, 18)))
                .subscribeOn(Schedulers.io())
                .subscribe(
                    RxLambdaBridge(24, DashboardLambda(this, 0)),
                    RxLambdaBridge(25, DashboardStaticLambda(15)),
                    CompletionLambda(this, 2)
                )
        }

        // The time is captured before subscribing. StartTimeLambda therefore gets the moment
        // onForeground ran, not the moment a matching vehicle value arrives.
        val currentTimeMillis = System.currentTimeMillis()
        // This waits for the first vehicleSubject value that passes the filter, handles it once on
        // the UI scheduler, and then ends. It is outside foregroundDisposables.
        vehicleSubject
            .filter(RxLambdaAdapter(4, DashboardStaticLambda(17)))
            .firstOrError()
            .observeOn(uiScheduler())
            .subscribe(RxLambdaAdapter(5, StartTimeLambda(currentTimeMillis, this)))

        // React to preference changes
        rxPref.unitsPref().asObservable()
            .distinctUntilChanged()
            .observeOn(uiScheduler())
            .subscribe(RxLambdaBridge(26, DashboardLambda(this, 1))).also { foregroundDisposables.add(it) }
        // distinctUntilChanged stops an unchanged currency value from reaching the handler again.
        // This subscription and the units one are cleared in onBackground and created again on the
        // next onForeground.
        rxPref.currencyPref().asObservable()
            .distinctUntilChanged()
            .observeOn(uiScheduler())
            .subscribe(RxLambdaAdapter(0, DashboardLambda(this, 5))).also { foregroundDisposables.add(it) }

        // Bind collections
        val vehicleIdFlow = currentVehicleHolder.vehicleIdFlow
        // When the vehicle id changes, switchMap cancels the previous vehicle's inner stream, so
        // the old vehicle's trips stop reaching tripInput. toObservable turns the Flowable into
        // the Observable form that the subject's handlers are used with here.
        vehicleIdFlow.switchMap(RxLambdaBridge(27, DashboardLambda(this, 2)))
            .toObservable()
            .observeOn(uiScheduler())
            .subscribe(tripInput::onNext, tripInput::onError, tripInput::onComplete).also { foregroundDisposables.add(it) }
        // Same per-vehicle pattern, feeding fillInput.
        vehicleIdFlow.switchMap(RxLambdaBridge(28, DashboardLambda(this, 3)))
            .toObservable()
            .observeOn(uiScheduler())
            .subscribe(fillInput::onNext, fillInput::onError, fillInput::onComplete).also { foregroundDisposables.add(it) }
        // Same per-vehicle pattern, feeding billInput.
        vehicleIdFlow.switchMap(RxLambdaBridge(29, DashboardLambda(this, 4)))
            .toObservable()
            .observeOn(uiScheduler())
            .subscribe(billInput::onNext, billInput::onError, billInput::onComplete).also { foregroundDisposables.add(it) }

        // Flowable.empty() completes immediately, so the concat emits exactly what the trip stream
        // emits after its two map steps. That result goes into fillSubject.
        Flowable.concat(
            Flowable.empty(),
            tripRep.observeTrips()
                .map(RxLambdaAdapter(9, DashboardStaticLambda(18)))
                .map(RxLambdaAdapter(10, DashboardStaticLambda(19)))
        ).observeOn(uiScheduler()).subscribe(fillSubject::onNext, fillSubject::onError, fillSubject::onComplete)
            .also { foregroundDisposables.add(it) }

        // The per-vehicle stream is mapped once more, with a second lambda, before it reaches
        // alertSubject.
        vehicleIdFlow.switchMap(RxLambdaAdapter(7, DashboardLambda(this, 9)))
            .map(RxLambdaAdapter(8, DashboardLambda(this, 10)))
            .observeOn(uiScheduler())
            .subscribe(alertSubject::onNext, alertSubject::onError, alertSubject::onComplete).also { foregroundDisposables.add(it) }
        // Same per-vehicle pattern, feeding tripSubject.
        vehicleIdFlow.switchMap(RxLambdaAdapter(1, DashboardLambda(this, 6)))
            .observeOn(uiScheduler())
            .subscribe(tripSubject::onNext, tripSubject::onError, tripSubject::onComplete).also { foregroundDisposables.add(it) }
        // statsSubject is derived from fuelSubject, not from vehicleIdFlow. It emits only when
        // fuelSubject emits.
        fuelSubject.map(RxLambdaAdapter(3, DashboardStaticLambda(16)))
            .observeOn(uiScheduler())
            .subscribe(statsSubject::onNext, statsSubject::onError, statsSubject::onComplete).also { foregroundDisposables.add(it) }
        // vehicleSubject feeds the one-shot subscription made earlier in onForeground, which waits
        // for its first matching value.
        vehicleIdFlow.switchMap(RxLambdaAdapter(13, DashboardLambda(this, 11)))
            .observeOn(uiScheduler())
            .subscribe(vehicleSubject::onNext, vehicleSubject::onError, vehicleSubject::onComplete).also { foregroundDisposables.add(it) }
        // Same per-vehicle pattern, feeding billSubject.
        vehicleIdFlow.switchMap(RxLambdaAdapter(11, DashboardLambda(this, 12)))
            .observeOn(uiScheduler())
            .subscribe(billSubject::onNext, billSubject::onError, billSubject::onComplete).also { foregroundDisposables.add(it) }
        // Same per-vehicle pattern, feeding reminderSubject.
        vehicleIdFlow.switchMap(RxLambdaAdapter(24, DashboardLambda(this, 16)))
            .observeOn(uiScheduler())
            .subscribe(reminderSubject::onNext, reminderSubject::onError, reminderSubject::onComplete).also { foregroundDisposables.add(it) }

        // Summary state from the card preferences
        val fuelGroup = Observable.combineLatest(
            rxPref.fuelConsumptionCardPref().asObservable(),
            rxPref.fuelCostCardPref().asObservable(),
            rxPref.fuelPriceCardPref().asObservable(),
            rxPref.fuelVolumeCardPref().asObservable(),
            DashboardCombiner(this, 1)
        )
        // The summary uses 21 card preferences in total (4+4+2+2+2+1+6). RxJava's combineLatest
        // overloads with a combiner take at most nine sources, so the preferences are grouped
        // first and the seven groups are then combined.
        val tripGroup = Observable.combineLatest(
            rxPref.tripCountCardPref().asObservable(),
            rxPref.tripDistanceCardPref().asObservable(),
            rxPref.tripDurationCardPref().asObservable(),
            rxPref.tripSpeedCardPref().asObservable(),
            DashboardCombiner(this, 2)
        )
        // billGroup pairs the bill cost and bill count preferences through DashboardCombiner.
        val billGroup = Observable.combineLatest(
            rxPref.billCostCardPref().asObservable(),
            rxPref.billCountCardPref().asObservable(),
            DashboardCombiner(this, 3)
        )
        // reminderGroup pairs the reminder count and reminder due preferences through
        // DashboardCombiner.
        val reminderGroup = Observable.combineLatest(
            rxPref.reminderCountCardPref().asObservable(),
            rxPref.reminderDueCardPref().asObservable(),
            DashboardCombiner(this, 4)
        )
        // locationGroup pairs the location and fence preferences through SummaryPairCombiner.
        val locationGroup = Observable.combineLatest(
            rxPref.locationCardPref().asObservable(),
            rxPref.fenceCardPref().asObservable(),
            SummaryPairCombiner()
        )
        // The power card is a single preference, so it joins the final combine directly,
        // subscribed on an io thread.
        val powerCard = rxPref.powerCardPref().asObservable().subscribeOn(Schedulers.io())
        // These six preferences are read through their value property before asObservable, unlike
        // the preference calls above.
        val extraGroup = Observable.combineLatest(
            rxPref.odometerCardPref.value.asObservable(),
            rxPref.tagsCardPref.value.asObservable(),
            rxPref.parkingCardPref.value.asObservable(),
            rxPref.trackingCardPref.value.asObservable(),
            rxPref.batteryCardPref.value.asObservable(),
            rxPref.notesCardPref.value.asObservable(),
            SummarySixCombiner()
        )
        // The summary emits nothing until all seven groups have emitted. After that, a change to
        // any one preference re-emits the whole summary, built from the latest values of the
        // others.
        Observable.combineLatest(
            fuelGroup, tripGroup, billGroup, reminderGroup, locationGroup, powerCard, extraGroup,
            SummaryCombiner()
        ).observeOn(uiScheduler()).subscribe(summarySubject::onNext, summarySubject::onError, summarySubject::onComplete)
            .also { foregroundDisposables.add(it) }

        // Detail state from the card preferences
        val fuelDetail = Observable.combineLatest(
            rxPref.fuelConsumptionCardPref().asObservable(),
            rxPref.fuelCostCardPref().asObservable(),
            rxPref.fuelPriceCardPref().asObservable(),
            DashboardCombiner(this, 5)
        )
        // The detail state uses 17 preferences (3+3+1+1+2+1+6), grouped the same way as the
        // summary to stay within combineLatest's source limit.
        val tripDetail = Observable.combineLatest(
            rxPref.tripDistanceCardPref().asObservable(),
            rxPref.tripDurationCardPref().asObservable(),
            rxPref.tripSpeedCardPref().asObservable(),
            DashboardCombiner(this, 6)
        )
        // This card has a single source, so it is mapped directly instead of combined.
        val billDetail = rxPref.billCostCardPref().asObservable()
            .map(RxLambdaAdapter(14, DashboardLambda(this, 14)))
        // The reminder due preference is mapped on its own in the same way as the bill card.
        val reminderDetail = rxPref.reminderDueCardPref().asObservable()
            .map(RxLambdaAdapter(15, DashboardLambda(this, 15)))
        // locationDetail pairs the location and fence preferences through DetailPairCombiner.
        val locationDetail = Observable.combineLatest(
            rxPref.locationCardPref().asObservable(),
            rxPref.fenceCardPref().asObservable(),
            DetailPairCombiner()
        )
        // Like the summary's power card, this single preference is subscribed on an io thread.
        val powerDetail = rxPref.powerCardPref().asObservable().subscribeOn(Schedulers.io())
        // extraDetail combines the same six preferences as extraGroup, through DetailSixCombiner
        // instead.
        val extraDetail = Observable.combineLatest(
            rxPref.odometerCardPref.value.asObservable(),
            rxPref.tagsCardPref.value.asObservable(),
            rxPref.parkingCardPref.value.asObservable(),
            rxPref.trackingCardPref.value.asObservable(),
            rxPref.batteryCardPref.value.asObservable(),
            rxPref.notesCardPref.value.asObservable(),
            DetailSixCombiner()
        )
        // The detail combine follows the same rule as the summary: no emission until each of the
        // seven sources has produced a value.
        Observable.combineLatest(
            fuelDetail, tripDetail, billDetail, reminderDetail, locationDetail, powerDetail, extraDetail,
            DetailCombiner()
        ).observeOn(uiScheduler()).subscribe(detailSubject::onNext, detailSubject::onError, detailSubject::onComplete)
            .also { foregroundDisposables.add(it) }

        // Each stored pair is subscribed again on every onForeground call. subscribeVehicle does
        // not add its subscription to foregroundDisposables, so onBackground leaves these
        // subscriptions running.
        for ((vehicleId, target) in pendingStreams) {
            subscribeVehicle(vehicleId, target)
        }
    }

    /**
     * The preference and collection subscriptions made in onForeground are disposed here. The
     * other subscriptions made in onForeground stay active in the background.
     */
    override fun onBackground() {
        // clear() disposes the current subscriptions but keeps the composite usable, unlike
        // dispose(). The next onForeground can therefore add new subscriptions to it.
        foregroundDisposables.clear()
    }
    // endregion

    fun summaryState(detailed: Boolean): BehaviorSubject<Any> = if (detailed) detailSubject else summarySubject

    /**
     * Observes one vehicle by id and applies switchMap to each of its emissions, so only the
     * newest emission's inner stream stays live. The results are delivered on the UI scheduler
     * into target. Because target is subscribed as a whole subscriber, it also receives onError
     * and onComplete.
     */
    fun subscribeVehicle(vehicleId: String, target: BehaviorProcessor<Any>) {
        vehicleDao.observeVehicle(vehicleId)
            .switchMap(RxLambdaAdapter(6, DashboardLambda(this, 8)))
            .observeOn(uiScheduler())
            .subscribe(target)
    }

    companion object
}
