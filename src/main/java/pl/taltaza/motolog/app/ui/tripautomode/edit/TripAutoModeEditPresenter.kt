/*
 * Loads, exposes and saves a trip auto mode for the edit form. createRequest chooses how to load
 * the model: a stored mode is reloaded by id, while a new or unsaved mode is combined with the
 * vehicle's trip modes. Once a loaded model is set as editModel, bindModel pushes each of its
 * fields into subjects that the form observes. updateTripModes turns the mode list into spinner
 * labels and a selected index, and saveModel passes the edited auto mode to the repository.
 */
package pl.taltaza.motolog.app.ui.tripautomode.edit

import org.threeten.bp.ZonedDateTime
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import android.content.Context
import editmodel.TripAutoModeEditModel
import app.fuel.UnitFormatter
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BaseEditPresenter
import pl.taltaza.motolog.app.ui.common.VehicleCallback
import pl.taltaza.motolog.app.ui.common.datepicker.TimeOfDay
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.tripmode.TripModeRepository
import app.trips.TripAutoModeRepository
import java.text.DateFormat
import javax.inject.Inject

class TripAutoModeEditPresenter @Inject constructor() : BaseEditPresenter() {

    @Inject
    internal lateinit var service: TripAutoModeRepository

    @Inject
    internal lateinit var tripModeService: TripModeRepository

    @Inject
    internal lateinit var installationId: String

    @Inject
    internal lateinit var unitFormatter: UnitFormatter

    @Inject
    internal lateinit var context: Context

    /**
     * Behavior subjects replay their latest value, so views that subscribe after bindModel still
     * receive the model's state.
     */
    val enabledState : BehaviorSubject<Boolean> = BehaviorSubject.create()

    val recurringState : BehaviorSubject<Boolean> = BehaviorSubject.create()

    val sinceDayOfWeek : BehaviorSubject<String> = BehaviorSubject.create()

    /**
     * Publish subjects reach only current subscribers and replay nothing. TripAutoModeEditActions
     * fires this one, tripIds and the two time subjects on each date or time click.
     */
    val sinceDateSubject : PublishSubject<Long> = PublishSubject.create()

    val sinceDate : BehaviorSubject<Long> = BehaviorSubject.create()

    val sinceTime : BehaviorSubject<Long> = BehaviorSubject.create()

    val untilDayOfWeek : BehaviorSubject<String> = BehaviorSubject.create()

    val tripIds : PublishSubject<Long> = PublishSubject.create()

    val untilDate : BehaviorSubject<Long> = BehaviorSubject.create()

    val sinceTimeSubject : PublishSubject<TimeOfDay> = PublishSubject.create()

    val untilTime : BehaviorSubject<Long> = BehaviorSubject.create()

    val untilTimeSubject : PublishSubject<TimeOfDay> = PublishSubject.create()

    val installationState : BehaviorSubject<Boolean> = BehaviorSubject.create()
    val tripModes : BehaviorSubject<List<String>> = BehaviorSubject.create()
    val selectedTripMode : BehaviorSubject<Int> = BehaviorSubject.create()
    /** The edit model as the form's own type. */
    val model: TripAutoModeEditModel get() = editModel as TripAutoModeEditModel

    /**
     * Both formats are created once, with the default locale, when the presenter is built.
     * java.text formats are not thread-safe, so use them from one thread only.
     */
    val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
    val timeFormat: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

    override fun onDestroy() {}


    public override fun createRequest(
        vehicle: Vehicle,
        modelWithId: ModelWithId?
    ): Flowable<Any> {

        // A null modelWithId means there is nothing to edit yet. A non-null value that is not a
        // TripAutoMode makes this cast throw.
        val autoMode = modelWithId as TripAutoMode?

        return when {
            autoMode == null -> {

                // start of the next day in the system time zone
                val tomorrow = unitFormatter.getTodayEnd()

                // Day names are DayOfWeek enum names, for example MONDAY for today and TUESDAY for
                // the until day.
                val sinceDay = ZonedDateTime.now().dayOfWeek.name
                val untilDay = ZonedDateTime.now().plusDays(1L).dayOfWeek.name

                // A new mode runs from the current time to the start of tomorrow, for this vehicle
                // and installation.
                val mode = TripAutoMode.create(vehicle, installationId,System.currentTimeMillis(), tomorrow,sinceDay,untilDay)

                tripModeService.fetchTripModeMaybe(vehicle.id).map(
                    ModeLoadMapper(
                        vehicle,
                        mode,
                        0
                    )
                ).toFlowable()
            }
            // A stored mode is reloaded through a key object that carries only the vehicle id and
            // the mode id, so the form edits the loaded value rather than the object passed in.
            autoMode.idValid -> {
                (service.observeSingleValue(
                        TripAutoMode().apply {
                            this.vehicleId = vehicle.id
                            this.id = autoMode.id
                        }
                    ) as Maybe<Any>).map(ModeLoadMapper(this, vehicle)).toFlowable()
            }
            else -> {
                // A mode that is given but has no valid id is kept as passed and combined with the
                // vehicle's trip modes, as a new mode is.
                tripModeService.fetchTripModeMaybe(vehicle.id).map(
                    ModeLoadMapper(
                        vehicle,
                        autoMode,
                        1
                    )
                ).toFlowable()
            }
        }
    }

    public override fun bindModel(model: VehicleCallback) {
        // Smart-casts model; any other VehicleCallback type throws here.
        model as TripAutoModeEditModel

        enabledState.onNext(model.tripAutoMode.isEnabled)

        recurringState.onNext(model.tripAutoMode.isRecurring)
        sinceDayOfWeek.onNext(model.tripAutoMode.sinceDayOfWeek)
        sinceDate.onNext(model.tripAutoMode.since)
        // since and until each feed both a date subject and a time subject. The time subjects read
        // editModel, so it must already hold this model.
        sinceTime.onNext((editModel as TripAutoModeEditModel).tripAutoMode.since)
        untilDayOfWeek.onNext(model.tripAutoMode.untilDayOfWeek)
        untilDate.onNext(model.tripAutoMode.until)
        untilTime.onNext((editModel as TripAutoModeEditModel).tripAutoMode.until)

        // The mode counts as tied to an installation when its installation id is present and not
        // empty.
        installationState.onNext(!model.tripAutoMode.installationId.isNullOrEmpty())

        updateTripModes(model.tripModes,model)

    }

    override fun applyVehicle(vehicle: Vehicle) {
        super.applyVehicle(vehicle)
        // Each vehicle change starts a new trip mode fetch, and its result goes to EditDispatcher.
        tripModeService.fetchTripModeMaybe(vehicle.id).subscribe(EditDispatcher(this,27))
    }

    override fun saveModel(model: VehicleCallback) {
        model as TripAutoModeEditModel
        service.saveTask(model.tripAutoMode)
    }


    fun updateTripModes(tripModeList: List<TripMode>, editModel: TripAutoModeEditModel) {

        val tripModeListRes = ArrayList<String>()
        var selectedTripModeIdx = 0
        // Labels keep the order of the list, and the default mode gets a localized label instead
        // of its name. The selected index is that of the last mode whose id matches the auto
        // mode's tripModeId, or 0 if none matches. Example: modes [default, Work with id w] and
        // tripModeId w give [localized default, Work] and index 1.
        tripModeList.indices.forEach {
            val tripMode = tripModeList[it]
            if (tripMode.id == "DEFAULT_TRIP_MODE_ID") {
                tripModeListRes.add(context.getString(R.string.default_trip_mode))
            } else {
                tripModeListRes.add(tripMode.name)
            }
            if (tripMode.id == editModel.tripAutoMode.tripModeId) {
                selectedTripModeIdx = it
            }
        }
        // The list is emitted before the index, so an observer of the index can rely on the
        // matching list already being published.
        tripModes.onNext(tripModeListRes)
        selectedTripMode.onNext(selectedTripModeIdx)
    }

}
