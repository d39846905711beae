/*
 * Builds a set of replaying relays and fills them in startWork from vehicle ids, tag lists,
 * vehicle records and stored preferences. relayFor hands out one of two preference combinations.
 * The vehicle-driven relays take their values from currentVehicleHolder.vehicleIdSource. The fuel
 * and cash unit relays are fed by combineLatest over many RxPreferences entries. startWork also
 * runs a per-user legacy migration until it completes, recording that in a preference flag. The
 * relays fed in startWork stay empty until it runs, and stopWork releases nothing.
 */
package pl.taltaza.motolog.app.bl

import android.content.Context
import bill.BillDetailProvider
import bills.BillRepositoryImpl
import fence.FenceManager
import fill.FillRepository
import filldetail.FillDetailProvider
import holder.CalculatedStatsProvider
import holder.DataHolder
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import legacy.LegacyVehicleMotoLocationDao
import torratro.TorraTroPropRep
import power.PowerMonitoringManager
import pref.RxPreferences
import reminder.ReminderRep
import reminderdetail.ReminderDetailProvider
import tag.TagCustomDao
import trap.PromoCodeTrap
import trap.ReviewTrap
import trap.TranslationTrap
import trip.TripDetailProvider
import tripreport.TripReportDefDao
import trips.TripRepository
import trips.TripTagRepository
import user.AppUserProvider
import vehicle.VehicleDao
import vehiclemotolocation.VehicleTorraTroRep
import javax.inject.Inject

class DataHolderImpl @Inject
constructor(val currentVehicleHolder: CurrentVehicleHolder,
            val reminderRep: ReminderRep,
            val billDetailProvider: BillDetailProvider,
            val reminderDetailProvider: ReminderDetailProvider,
            val vehicleDao: VehicleDao,
            val fillRep: FillRepository,
            val tripDetailProvider: TripDetailProvider,
            val fillDetailProvider: FillDetailProvider,
            val rxPref: RxPreferences,
            val calculatedStatsProvider: CalculatedStatsProvider,
            val context: Context,
            val torraTroPropRep: TorraTroPropRep,
            val tripRep: TripRepository,
            val billRep: BillRepositoryImpl,
            val reviewTrap: ReviewTrap,
            val translationTrap: TranslationTrap,
            val promoCodeTrap: PromoCodeTrap,
            val appUserProvider: AppUserProvider,
            val tagCustomDao: TagCustomDao,
            val fenceManager: FenceManager,
            val legacyVehicleTorraTroDao: LegacyVehicleMotoLocationDao,
            val vehicleTorraTroRep: VehicleTorraTroRep,
            val tripReportDefDao: TripReportDefDao,
            val powerMonitoringManager: PowerMonitoringManager) : Holder(), DataHolder {

    // BehaviorProcessors keep their latest item and replay it to each new subscriber; an error or
    // completion forwarded from a source ends that processor for good.
    val reminderRelays = BehaviorProcessor.create<Any>()
    val tripRelays = BehaviorProcessor.create<Any>()
    val vehicleRelay = BehaviorProcessor.create<Any>()
    val statsRelay = BehaviorProcessor.create<Any>()
    val fillRelay = BehaviorProcessor.create<Any>()
    val billRelay = BehaviorProcessor.create<Any>()
    val tagRelay = BehaviorProcessor.create<Any>()
    val vehicleListRelay = BehaviorProcessor.create<Any>()
    val statusRelay = BehaviorProcessor.create<Any>()
    val alertRelay = BehaviorProcessor.create<Any>()
    // fuelRelay and cashRelay hold the latest seven-slot unit combination built in startWork, and
    // relayFor picks between them.
    val fuelRelay = BehaviorSubject.create<Any>()
    val cashRelay = BehaviorSubject.create<Any>()
    // Maps a vehicle id to the processor that receives that vehicle's records; LinkedHashMap keeps
    // entries in insertion order.
    val unitsRelay = LinkedHashMap<String, BehaviorProcessor<Any>>()
    val visibleRelay = BehaviorSubject.create<Any>()
    // Each of these three receives the current vehicle id from startWork and feeds summaryRelay.
    val statsFuelRelay = BehaviorSubject.create<Any>()
    val statsCashRelay = BehaviorSubject.create<Any>()
    val statsSpeedRelay = BehaviorSubject.create<Any>()
    // Cold stream built at construction: nothing is combined until someone subscribes, and it
    // first emits only when all four subjects hold a value. distinctUntilChanged uses list
    // equality, so if vehicle id 7 is sent again, the list [v, 7, 7, 7] after an equal [v, 7, 7,
    // 7] is dropped.
    val summaryRelay = Observables.combineLatest(visibleRelay, statsFuelRelay, statsCashRelay, statsSpeedRelay) { visible, fuel, cash, speed ->
        listOf(visible, fuel, cash, speed)
    }.distinctUntilChanged()

    init {
        currentVehicleHolder.vehicle.switchMap { Flowable.just(it) }
        Single.fromCallable { Unit }
                .subscribeOn(Schedulers.io())
                .subscribeBy()
    }

    override fun startWork() {
        currentVehicleHolder.vehicle.firstElement().subscribe { }

        // One-time migration of legacy moto locations, tracked per app user
        val appUserId = appUserProvider.appUser.id
        val migrationPerformed = rxPref.rxSharedPreferences.getBoolean(
                "ONE_TIME_LEGACY_MOTO_LOCATION_MIGRATION_PERFORMED_PREF_KEY$appUserId", false)
        // The flag is set only on completion. If the vehicle list stream errors or ends empty,
        // firstOrError fails and the migration is tried again on the next startWork.
        if (!migrationPerformed.get()) {
            // Only the first vehicle list is taken, and onComplete arrives on the io scheduler,
            // which is where the flag is written.
            currentVehicleHolder.vehicleList.firstOrError()
                    .flatMapObservable { Observable.just(it) }
                    .flatMap { Observable.just(it) }
                    .observeOn(Schedulers.io())
                    .subscribeBy(onNext = { }, onError = { }, onComplete = {
                        migrationPerformed.set(true)
                    })
        }

        val startTime = System.currentTimeMillis()
        // statsRelay is fed further down in this method, so on a first call this waits for that
        // subscription's first value; if the relay already holds one it arrives at once, and
        // firstOrError fails if the relay completes empty.
        statsRelay.filter { it != null }
                .firstOrError()
                .`as`(asObservable())
                .subscribe { _ -> System.currentTimeMillis() - startTime }

        rxPref.statsOne.asObservable().distinctUntilChanged().`as`(asObservable()).subscribe { }

        rxPref.statsTwo.asObservable().distinctUntilChanged().`as`(asObservable()).subscribe { }

        // Each stats subject gets every current vehicle id; a subject subscribed as an observer
        // takes onError and onComplete too, so a terminating id source also terminates these
        // subjects.
        currentVehicleHolder.vehicleIdSource.switchMap { Flowable.just(it) }
                .toObservable().`as`(asObservable()).subscribe(statsFuelRelay)
        currentVehicleHolder.vehicleIdSource.switchMap { Flowable.just(it) }
                .toObservable().`as`(asObservable()).subscribe(statsCashRelay)
        currentVehicleHolder.vehicleIdSource.switchMap { Flowable.just(it) }
                .toObservable().`as`(asObservable()).subscribe(statsSpeedRelay)

        // The cast requires the injected TripRepository to also implement TripTagRepository, or
        // startWork throws ClassCastException. The leading empty Flowable adds no items, so
        // tagRelay sees only tags; on an error it gets an empty list and then completion, after
        // which it accepts no further values.
        Flowable.concat(Flowable.empty<Any>(),
                (tripRep as TripTagRepository).tags().map<Any> { it }.onErrorReturn { emptyList<Any>() })
                .`as`(asObservable()).subscribe(tagRelay)

        currentVehicleHolder.vehicleIdSource.switchMap { Flowable.just(it) }
                .map { it }
                .`as`(asObservable()).subscribe(alertRelay)
        currentVehicleHolder.vehicleIdSource.switchMap { Flowable.just(it) }
                .`as`(asObservable()).subscribe(vehicleRelay)
        // vehicleListRelay mirrors whatever reminderRelays emits.
        reminderRelays.map { it }
                .`as`(asObservable()).subscribe(vehicleListRelay)
        currentVehicleHolder.vehicleIdSource.switchMap { Flowable.just(it) }
                .`as`(asObservable()).subscribe(statsRelay)
        currentVehicleHolder.vehicleIdSource.switchMap { Flowable.just(it) }
                .`as`(asObservable()).subscribe(fillRelay)
        currentVehicleHolder.vehicleIdSource.switchMap { Flowable.just(it) }
                .`as`(asObservable()).subscribe(billRelay)

        // Each group emits a list in its own lambda order, and consumers of fuelRelay depend on
        // these positions: fuelConsumption is [volume, distance, times, result] but fuelEconomy is
        // [result, times, distance, volume].
        val fuelConsumption = Observables.combineLatest(
                rxPref.statsUnitFuelConsumptionVolumeUnitSymbol.asObservable(),
                rxPref.statsUnitFuelConsumptionDistanceUnitSymbol.asObservable(),
                rxPref.statsUnitFuelConsumptionTimes.asObservable(),
                rxPref.statsUnitFuelConsumptionResultUnitSymbol.asObservable()) { volume, distance, times, result ->
            listOf(volume, distance, times, result)
        }
        val fuelEconomy = Observables.combineLatest(
                rxPref.statsUnitFuelEconomyResultUnitSymbol.asObservable(),
                rxPref.statsUnitFuelEconomyTimes.asObservable(),
                rxPref.statsUnitFuelEconomyDistanceUnitSymbol.asObservable(),
                rxPref.statsUnitFuelEconomyVolumeUnitSymbol.asObservable()) { result, times, distance, volume ->
            listOf(result, times, distance, volume)
        }
        val cashConsumption = Observables.combineLatest(
                rxPref.statsUnitCashConsumptionTimes.asObservable(),
                rxPref.statsUnitCashConsumptionDistanceUnitSymbol.asObservable()) { times, distance ->
            listOf(times, distance)
        }
        val cashEconomy = Observables.combineLatest(
                rxPref.statsUnitCashEconomyDistanceUnitSymbol.asObservable(),
                rxPref.statsUnitCashEconomyTimes.asObservable()) { distance, times ->
            listOf(distance, times)
        }
        val speed = Observables.combineLatest(
                rxPref.statsUnitSpeedDistanceUnit.asObservable(),
                rxPref.statsUnitSpeedTimeUnit.asObservable()) { distance, time ->
            listOf(distance, time)
        }
        // observeOn moves currency changes to the io scheduler, so the combined list below may be
        // emitted on an io thread or on whichever thread last updated another preference.
        val currency = rxPref.statsUnitCurrency.asObservable().observeOn(Schedulers.io())
        val visible = Observables.combineLatest(
                rxPref.statsUnitFuelConsumptionVisible.asObservable(),
                rxPref.statsUnitFuelEconomyVisible.asObservable(),
                rxPref.statsUnitCashConsumptionVisible.asObservable(),
                rxPref.statsUnitCashEconomyVisible.asObservable(),
                rxPref.statsUnitCashConsumptionAllVisible.asObservable(),
                rxPref.statsUnitCashEconomyAllVisible.asObservable()) { t1, t2, t3, t4, t5, t6 ->
            listOf(t1, t2, t3, t4, t5, t6)
        }
        // Emits nothing until every preference has emitted, then re-emits on any change. The seven
        // slots are the four lists above, the speed pair, the bare currency and the six visibility
        // flags, so a change of the speed time unit replaces only index 4.
        Observables.combineLatest(fuelConsumption, fuelEconomy, cashConsumption, cashEconomy, speed, currency, visible) { t1, t2, t3, t4, t5, t6, t7 ->
            listOf(t1, t2, t3, t4, t5, t6, t7)
        }.`as`(asObservable()).subscribe(fuelRelay)

        // cashRelay reuses the same preferences but drops the result unit symbols and the cash
        // distance units. Here fuel consumption is [volume, distance, times] and fuel economy is
        // [times, distance, volume].
        val cashFuelConsumption = Observables.combineLatest(
                rxPref.statsUnitFuelConsumptionVolumeUnitSymbol.asObservable(),
                rxPref.statsUnitFuelConsumptionDistanceUnitSymbol.asObservable(),
                rxPref.statsUnitFuelConsumptionTimes.asObservable()) { volume, distance, times ->
            listOf(volume, distance, times)
        }
        val cashFuelEconomy = Observables.combineLatest(
                rxPref.statsUnitFuelEconomyTimes.asObservable(),
                rxPref.statsUnitFuelEconomyDistanceUnitSymbol.asObservable(),
                rxPref.statsUnitFuelEconomyVolumeUnitSymbol.asObservable()) { times, distance, volume ->
            listOf(times, distance, volume)
        }
        val cashConsumptionTimes = rxPref.statsUnitCashConsumptionTimes.asObservable().map { it }
        val cashEconomyTimes = rxPref.statsUnitCashEconomyTimes.asObservable().map { it }
        val cashSpeed = Observables.combineLatest(
                rxPref.statsUnitSpeedDistanceUnit.asObservable(),
                rxPref.statsUnitSpeedTimeUnit.asObservable()) { distance, time ->
            listOf(distance, time)
        }
        val cashCurrency = rxPref.statsUnitCurrency.asObservable().observeOn(Schedulers.io())
        val cashVisible = Observables.combineLatest(
                rxPref.statsUnitFuelConsumptionVisible.asObservable(),
                rxPref.statsUnitFuelEconomyVisible.asObservable(),
                rxPref.statsUnitCashConsumptionVisible.asObservable(),
                rxPref.statsUnitCashEconomyVisible.asObservable(),
                rxPref.statsUnitCashConsumptionAllVisible.asObservable(),
                rxPref.statsUnitCashEconomyAllVisible.asObservable()) { t1, t2, t3, t4, t5, t6 ->
            listOf(t1, t2, t3, t4, t5, t6)
        }
        // Same seven-slot shape as fuelRelay, but indices 2 and 3 hold bare times values instead
        // of lists.
        Observables.combineLatest(cashFuelConsumption, cashFuelEconomy, cashConsumptionTimes, cashEconomyTimes, cashSpeed, cashCurrency, cashVisible) { t1, t2, t3, t4, t5, t6, t7 ->
            listOf(t1, t2, t3, t4, t5, t6, t7)
        }.`as`(asObservable()).subscribe(cashRelay)

        // Entries added to unitsRelay after this loop are not wired; with an empty map nothing is
        // subscribed.
        unitsRelay.forEach { (vehicleId, behaviorSubject) ->
            valueChanged(vehicleId, behaviorSubject)
        }
    }

    // Forwards every record vehicleDao.find emits for the id into rel, which replays the latest
    // one to its subscribers; switchMap over Flowable.just passes each item through unchanged.
    fun valueChanged(vehicleId: String, rel: BehaviorProcessor<Any>) {
        vehicleDao.find(vehicleId).switchMap { Flowable.just<Any>(it) }
                .`as`(asObservable()).subscribe(rel)
    }

    // Does nothing, so subscriptions made in startWork are not released here.
    override fun stopWork() {}

    // Both candidates are BehaviorSubjects, so a subscriber gets the latest combination at once if
    // startWork has produced one.
    fun relayFor(cash: Boolean): BehaviorSubject<Any> {
        return if (cash) cashRelay else fuelRelay
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }

}
