package pl.taltaza.motolog.app.ui.tripautomode.edit

import B6.T_2
import Q4.h_2
import android.content.Context
import d5.j_2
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

    val enabledState : s5.b<Boolean> = s5.b()

    val recurringState : s5.b<Boolean> = s5.b()

    val sinceDayOfWeek : s5.b<String> = s5.b()

    val sinceDateSubject : s5.f<Long> = s5.f()

    val sinceDate : s5.b<Long> = s5.b()

    val sinceTime : s5.b<Long> = s5.b()

    val untilDayOfWeek : s5.b<String> = s5.b()

    val tripIds : s5.f<Long> = s5.f()

    val untilDate : s5.b<Long> = s5.b()

    val sinceTimeSubject : s5.f<TimeOfDay> = s5.f()

    val untilTime : s5.b<Long> = s5.b()

    val untilTimeSubject : s5.f<TimeOfDay> = s5.f()

    val installationState : s5.b<Boolean> = s5.b()
    val tripModes : s5.b<List<String>> = s5.b()
    val selectedTripMode : s5.b<Int> = s5.b()
    /**
     * Both formats take the default locale once, when the presenter is created.
     */
    val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
    val timeFormat: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

    override fun onDestroy() {}


    public override fun createRequest(
        vehicle: Vehicle,
        modelWithId: ModelWithId?
    ): h_2<*> {

        // null means a new mode is being created.
        val m = modelWithId as TripAutoMode?

        return when {
            m == null -> {

                // start of the next day in the system time zone
                val tomorrow = unitFormatter.getTodayEnd()

                val sinceDay = T_2.U().N().name
                val untilDay = T_2.U().Z(1L).N().name

                // A new mode starts now and ends at the time from getTodayEnd.
                val mode = TripAutoMode.create(vehicle, installationId,System.currentTimeMillis(), tomorrow,sinceDay,untilDay)

                // The vehicle's trip modes are loaded and combined with the mode. The last
                // argument is 0 for a new mode and 1 for one without a valid id.
                tripModeService.fetchTripModeMaybe(vehicle.id).m(
                    ModeLoadMapper(
                        vehicle,
                        mode,
                        0
                    )
                ).s()
            }
            // A valid id reloads the stored mode. The probe carries only the vehicle id and mode
            // id used to find it.
            m.idValid -> {
                j_2(
                    service.observeSingleValue(
                        TripAutoMode().apply {
                            this.vehicleId = vehicle.id
                            this.id = m.id
                        }
                    ), ModeLoadMapper(this, vehicle), 0
                ).s()
            }
            else -> {
                // A model without a valid id is used as passed in, not reloaded.
                tripModeService.fetchTripModeMaybe(vehicle.id).m(
                    ModeLoadMapper(
                        vehicle,
                        m,
                        1
                    )
                ).s()
            }
        }
    }

    public override fun bindModel(model: VehicleCallback) {
        model as TripAutoModeEditModel

        enabledState.d(model.tripAutoMode.isEnabled)

        recurringState.d(model.tripAutoMode.isRecurring)
        sinceDayOfWeek.d(model.tripAutoMode.sinceDayOfWeek)
        sinceDate.d(model.tripAutoMode.since)
        sinceTime.d((editModel as TripAutoModeEditModel).tripAutoMode.since)
        untilDayOfWeek.d(model.tripAutoMode.untilDayOfWeek)
        untilDate.d(model.tripAutoMode.until)
        untilTime.d((editModel as TripAutoModeEditModel).tripAutoMode.until)

        // The installation switch is on whenever the mode has a non-empty installationId.
        installationState.d(!model.tripAutoMode.installationId.isNullOrEmpty())

        updateTripModes(model.tripModes,model)

    }

    override fun applyVehicle(vehicle: Vehicle) {
        super.applyVehicle(vehicle)
        // Changing vehicle also reloads that vehicle's trip modes.
        tripModeService.fetchTripModeMaybe(vehicle.id).a(EditDispatcher(this,27))
    }

    override fun saveModel(model: VehicleCallback) {
        model as TripAutoModeEditModel
        service.saveTask(model.tripAutoMode)
    }


    /**
     * Builds spinner labels in list order, plus the index of the mode's tripModeId. Example:
     * [default, X, Y] with Y selected gives [localized default name, X, Y] and 2. With no match or
     * an empty list, the index stays 0.
     */
    fun updateTripModes(tripModeList: List<TripMode>, editModel: TripAutoModeEditModel) {

        val tripModeListRes = ArrayList<String>()
        var selectedTripModeIdx = 0
        tripModeList.indices.forEach {
            val tripMode = tripModeList[it]
            // The default mode shows a localized label instead of its stored name.
            if (tripMode.id == "DEFAULT_TRIP_MODE_ID") {
                tripModeListRes.add(context.getString(R.string.default_trip_mode))
            } else {
                tripModeListRes.add(tripMode.name)
            }
            if (tripMode.id == editModel.tripAutoMode.tripModeId) {
                selectedTripModeIdx = it
            }
        }
        tripModes.d(tripModeListRes)
        selectedTripMode.d(selectedTripModeIdx)
    }

}
