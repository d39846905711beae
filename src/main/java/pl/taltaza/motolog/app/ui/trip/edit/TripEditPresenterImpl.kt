/*
 * Runs the trip edit screen. onResume wires streams from the mileage inputs, trip, route, pauses,
 * tags, vehicle updates, the location picker and device locations into the items list and into
 * TripEditPresenterAction handlers. Every chain passes through untilPaused(), which is built from
 * pauseEvents, the stream onPause emits into. Per-tag location and mileage holders are created on
 * first use and shared between those streams and save. save copies the inputs, items and tags into
 * the held trip, stores named locations, drops pauses whose items are gone and hands the trip to
 * the repository.
 */
package pl.taltaza.motolog.app.ui.trip.edit

import adapters.FunctionAdapter
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import bb.k_2
import com.google.android.gms.maps.model.LatLng
import data.DataHolder
import db.x_2
import functions.CapturingFunction
import javax.inject.Inject
import listitems.ListItem
import location.SingleLocationProvider
import location.SingleLocationProviderImpl
import locationitem.MotoLocationItemPresenter
import locationpicker.MotoLocationPickerPresenter
import locationprop.MotoLocationPropRep
import locationprop.MotoLocationPropRepImpl
import map.MoveCameraEvent
import modeledit.DateItemPresenter
import modeledit.ModelEditDateItemPresenter
import oa.s_2
import pl.taltaza.motolog.app.bl.DataHolderImpl
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.DecimalFormatProvider
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerPresenter
import pl.taltaza.motolog.app.ui.tripautomode.list.ListFunctionAdapter
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip
import qb.b_2
import qb.f_2
import repository.BaseRep
import tripedit.ConsumerAdapter
import tripedit.DataHolderTransform
import tripedit.DistanceItem
import tripedit.ItemTransform
import tripedit.ItemsCombiner
import tripedit.LocationCombiner
import tripedit.LocationTransform
import tripedit.MileageType
import tripedit.OnEndLocationSaved
import tripedit.OnPauseLocationSaved
import tripedit.OnStartLocationSaved
import tripedit.PauseItem
import tripedit.TripEditCombiner
import tripedit.TripEditPresenter
import tripedit.TripEditPresenterAction
import tripedit.TripInitAction
import tripedit.TripListTransform
import tripedititems.NoteItem
import tripedititems.TitleItem
import trips.TripRep
import trips.TripRepImpl
import user.AppUserProvider
import utils.Utils
import vehiclelocation.VehicleMotoLocationRep

/**
 * Calls of DateItemPresenter and MotoLocationPickerPresenter that are not overridden here go to
 * the injected delegates. onTorraTroSelected is overridden so that it also moves the camera and
 * reports the pick.
 */
class TripEditPresenterImpl @Inject constructor(
    private val tripRep: TripRep,
    private val appUserProvider: AppUserProvider,
    private val modelEditDateItemPresenter: ModelEditDateItemPresenter,
    private val dataHolder: DataHolder,
    private val vehicleTorraTroRep: VehicleMotoLocationRep,
    private val torraTroPropRep: MotoLocationPropRep,
    private val utils: Utils,
    private val context: Context,
    private val torraTroItemPresenter: MotoLocationItemPresenter,
    private val torraTroPickerPresenter: MotoLocationPickerPresenter,
    private val singleLocationProvider: SingleLocationProvider,
    private val decimalFormatProvider: DecimalFormatProvider) : BasePresenter(),

    TripEditPresenter,
    LifecycleObserver,

    DateItemPresenter by modelEditDateItemPresenter,
    MotoLocationPickerPresenter by torraTroPickerPresenter {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * These two tags key the trip's start and end entries in the input maps. Pause items carry
         * other tags, and save skips these two when it rebuilds pauses.
         */
        const val TAG_LOCATION_START = "TRIP_START_LOC_TAG"
        const val TAG_LOCATION_END = "TRIP_END_LOC_TAG"
    }

    /**
     * Set on the first onModelLoaded so that TripInitAction is scheduled once per presenter
     * instance, even if the model is delivered again.
     */
    var hasBeenInitialized = false
    /**
     * save does nothing while this is null. onModelLoaded does not assign it, because its local
     * trip shadows this field.
     */
    var trip: Trip? = null

    @Inject
    lateinit var tripTaskObservable: DatePickerPresenter

    var pendingTag: String? = null

    private val tripState = b_2<Any>()
    private val tripsRelay = nb.b_2<Any>()
    /**
     * onPause pushes into this stream, and untilPaused() wraps it, which links every chain built
     * in onResume to the pause event.
     */
    private val pauseEvents = f_2<Any>()
    private val locationState = b_2<Any>()
    private val distanceState = b_2<Any>()
    private val cameraMoves = f_2<MoveCameraEvent>()

    /**
     * Keyed by tag and filled lazily by locationInput and mileageInput. Entries are never removed
     * here, so a deleted pause's holders stay in the map. save ignores them because it only walks
     * tags present in items.
     */
    private val locationInputs = LinkedHashMap<String, b_2<TorraTro>>()
    private val mileageInputs = LinkedHashMap<String, b_2<String>>()
    /**
     * Fed by the combined chain in onResume. save scans it for title, note, distance and pause
     * items, and onMileageFieldEdited reads the DistanceItem from it.
     */
    val items = b_2<List<ListItem>>()

    var firstLoad: Boolean = true
    var lastTag: String = ""

    private val titleState = b_2<Any>()
    private val routeState = b_2<Any>()
    private val pausesState = b_2<Any>()

    val tags = b_2.b0(emptyList<Tag>())
    /**
     * lastEditedField and previousEditedField are the two slots that onMileageFieldEdited and
     * pickFreeField read with !!.
     */
    val lastEditedField = b_2.b0(MileageType.MILEAGE_START)
    val previousEditedField = b_2.b0(MileageType.MILEAGE_END)

    /**
     * Each resume builds a new set of chains, and each chain is limited by untilPaused(), so
     * resuming again after a pause does not stack subscriptions on the old ones.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Looked up through mileageInput, so these are the same holders that save later reads for
        // the start and end mileage.
        val addressObservable = mileageInput(TAG_LOCATION_START).s()
        val mileageEndObservable = mileageInput(TAG_LOCATION_END).s()

        val tripTitleDataHolder = routeState
        // routeState is passed as both arguments. The result is mapped through ItemTransform
        // before it joins the mileage streams below.
        val tripTitleDecoration = k_2(
            android.support.v4.media.a_2.e(tripTitleDataHolder, tripTitleDataHolder),
            ListFunctionAdapter(ItemTransform, 28),
            1
        ).s()

        // Combines start mileage, end mileage and the transformed route stream. The combined value
        // goes to TripEditPresenterAction with code 2.
        val distance = s_2.i(
            addressObservable,
            mileageEndObservable,
            tripTitleDecoration,
            ob.h_2.a
        )

        distance
            .d(untilPaused())
            .c(ConsumerAdapter(TripEditPresenterAction(this, 2), 19))

        (dataHolder as DataHolderImpl).vehicleUpdates
            .R(FunctionAdapter(TripEditPresenterAction(this, 3), 0))
            .F(FunctionAdapter(DataHolderTransform, 1))
            .f(untilPaused())
            .b(ConsumerAdapter(TripEditPresenterAction(this, 4), 20))
        pickerState()
            .J(qa.c_2.a())
            .d(untilPaused())
            .c(ConsumerAdapter(TripEditPresenterAction(this, 5), 21))

        // Combines six sources: title, the trip mapped by action 6, route, pauses, the trip paired
        // with distanceState by TripEditCombiner, and tags mapped by action 8. ItemsCombiner
        // merges them, and the result feeds items.
        s_2.g(
            titleState,
            tripState.H(FunctionAdapter(TripEditPresenterAction(this, 6), 2)),
            routeState,
            pausesState,
            s_2.k(tripState, distanceState, TripEditCombiner(this, 0)),
            tags.H(FunctionAdapter(TripEditPresenterAction(this, 8), 3)),
            ItemsCombiner()
        )
            .d(untilPaused())
            .b(items)

        (tripRep as TripRepImpl).observeTrips()
            .F(FunctionAdapter(TripListTransform, 4))
            .f(untilPaused())
            .a(tripsRelay)

        (singleLocationProvider as SingleLocationProviderImpl).locations
            .d(untilPaused())
            .c(ConsumerAdapter(TripEditPresenterAction(this, 0), 22))

        // The location updates from the data holder are paired with a stream built from
        // currentLocation and locationState. LocationCombiner joins those two and
        // LocationTransform maps the result. TripEditCombiner with code 1 merges both sides, and
        // action 1 consumes the output.
        val tripLocationsObservables = (dataHolder as DataHolderImpl).locationUpdates.T()
            .J(pb.i_2.c)
        val locationObservables = currentLocation()
            .s()
            .J(pb.i_2.c)

        val distanceObservable = s_2.k(
            locationObservables,
            locationState,
            LocationCombiner()
        ).J(pb.i_2.c)

        s_2.k(
            tripLocationsObservables,
            distanceObservable
                .H(ListFunctionAdapter(LocationTransform, 29))
                .J(pb.i_2.c),
            TripEditCombiner(this, 1)
        ).d(untilPaused())
            .c(ConsumerAdapter(TripEditPresenterAction(this, 1), 18))
    }

    // Disposes subscriptions on the next pause event.
    fun untilPaused(): ha.c_2 {
        return ha.c_2(x_2(pauseEvents))
    }

    /**
     * A fresh object is emitted on each pause, so every chain that passes through untilPaused()
     * sees it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        pauseEvents.a(Any())
    }

    fun locationInput(tag: String): b_2<TorraTro> {
        // Returns the cached holder for the tag, or creates one and stores it. Repeated calls with
        // the same tag therefore share one instance between the UI streams and save.
        return locationInputs[tag] ?: b_2<TorraTro>().also { locationInputs[tag] = it }
    }

    fun mileageInput(tag: String): b_2<String> {
        return mileageInputs[tag] ?: b_2<String>().also { mileageInputs[tag] = it }
    }

    override fun onModelLoaded(id: ModelWithId) {
        // The cast throws ClassCastException for any model that is not a Trip.
        val trip = id as Trip

        if (!hasBeenInitialized) {
            hasBeenInitialized = true
            // Initialisation waits for the view's ready signal, and then TripInitAction receives
            // the loaded trip.
            val ready = getView().ready
            com.fasterxml.jackson.databind.jsontype.impl.a_2.d(ready, ready)
                .t(ConsumerAdapter(TripInitAction(this, trip), 17))
        }
    }

    override fun save() {
        trip?.let { trip ->
            if (trip.isManual) {
                // When no start timestamp is stored, the current time is used. The end timestamp
                // below falls back the same way.
                val locationTimestampStart = timestampInput(TAG_LOCATION_START).c0() as Long?
                trip.setTimestampStart(locationTimestampStart ?: System.currentTimeMillis())
                val locationTimestampEnd = timestampInput(TAG_LOCATION_END).c0() as Long?
                trip.setTimestampEnd(locationTimestampEnd ?: System.currentTimeMillis())

                (locationInput(TAG_LOCATION_START).c0()
                    ?.also {
                        // Only named locations go to the location store; the trip still records
                        // whatever location was picked, or an empty TorraTro when none was.
                        if (it.name.isNotEmpty()) {
                            (torraTroPropRep as MotoLocationPropRepImpl).saveLocation(trip.vehicleId, it, OnStartLocationSaved)
                        }
                    })
                    .let { trip.setLocStart(it ?: TorraTro()) }

                (locationInput(TAG_LOCATION_END).c0()
                    ?.also {
                        // Follows the same rule as the start location: only named locations are
                        // saved to the store, and the trip gets the picked location or an empty
                        // TorraTro.
                        if (it.name.isNotEmpty()) {
                            (torraTroPropRep as MotoLocationPropRepImpl).saveLocation(trip.vehicleId, it, OnEndLocationSaved)
                        }
                    })
                    .let { trip.setLocEnd(it ?: TorraTro()) }
            }

            trip.setMileageStart(mileageInput(TAG_LOCATION_START).c0()?.toDoubleOrNull() ?: 0.0)
            trip.setMileageEnd(mileageInput(TAG_LOCATION_END).c0()?.toDoubleOrNull() ?: 0.0)

            // Tags are rebuilt from scratch. Tags with blank names are dropped, and among
            // duplicate names only the first one survives.
            trip.clearTags()
            tags
                .c0()
                ?.filter { it.name.isNotEmpty() }
                ?.distinctBy { it.name }
                ?.forEach { trip.putTag(it) }

            // Collects the tags of pause items still present in the list. The loop after the items
            // uses it to delete pauses that are no longer shown.
            val pauseTags = mutableListOf<String>()

            items.c0()?.let { itemList ->
                itemList.forEach { item ->
                    when (item) {
                        is TitleItem -> {
                            trip.setTitle((item.value.c0() as String?) ?: "")
                        }
                        is NoteItem -> {
                            trip.setNote((item.value.c0() as String?) ?: "")
                        }
                        is DistanceItem -> {
                            // The text is parsed with 0.0 as the fallback and passed through
                            // utils.convertDistance. The result is truncated toward zero by
                            // toLong, so "abc" stores 0.
                            trip.setDistanceFromMileage(
                                (item.value.c0() as String?)
                                    .let { utils.convertDistance(Utils.parseDouble(it, 0.0)) }
                                    .toLong()
                            )
                        }
                        is PauseItem -> {
                            when (item.tag) {
                                // Start and end entries are stored as trip fields above, so they
                                // never become pauses.
                                TAG_LOCATION_START, TAG_LOCATION_END -> null
                                else -> {
                                    pauseTags.add(item.tag)

                                    val pauses = trip.pauses
                                    val pause = Trip.Pause()

                                    pause.setTimestampStart(
                                        (timestampInput(item.tag).c0() as Long?) ?: System.currentTimeMillis()
                                    )
                                    // The end time is kept under the pause tag plus "_end", so
                                    // pause "p1" reads its end from "p1_end".
                                    pause.setTimestampEnd(
                                        (timestampInput(item.tag + "_end").c0() as Long?) ?: System.currentTimeMillis()
                                    )

                                    (locationInput(item.tag).c0()
                                        ?.also {
                                            if (it.name.isNotEmpty()) {
                                                (torraTroPropRep as MotoLocationPropRepImpl).saveLocation(trip.vehicleId, it, OnPauseLocationSaved)
                                            }
                                        })
                                        .let { pause.setLocation(it ?: TorraTro()) }

                                    pause.setMileage(mileageInput(item.tag).c0()?.toDoubleOrNull() ?: 0.0)

                                    // Any pause already stored under this tag is replaced, so each
                                    // save rebuilds every listed pause.
                                    pauses[item.tag] = pause
                                }
                            }
                        }
                    }
                }
            }

            // filter copies the matching keys into a new list first, so removePause does not
            // change the key set while it is being iterated.
            for (tag in trip.pauses.keys.filter { pauseTag ->
                !pauseTags.contains(pauseTag)
            }) {
                trip.removePause(tag)
            }

            (tripRep as BaseRep)
                .save(trip)
                .o()
        }
    }

    // Remembers the edited mileage field; the previously edited one moves to the second slot,
    // or the remaining field takes it when the previous field is empty but the other slot is not.
    fun onMileageFieldEdited(mileageTag: MileageType) {
        val zeroTag = lastEditedField
        var anotherTagZero = zeroTag.c0()!!
        val mileage = previousEditedField
        val anotherTagOne = mileage.c0()!!

        val locationStart = mileageInput(TAG_LOCATION_START)
        val locationEnd = mileageInput(TAG_LOCATION_END)

        // Null when no DistanceItem is in the list. Any mileage slot that maps to it then counts
        // as blank.
        val tagLocation = (items.c0()?.firstOrNull { it is DistanceItem } as DistanceItem?)
            ?.value

        when (anotherTagZero) {
            // The same field was edited again, so the previous slot keeps its old value.
            mileageTag -> {
                anotherTagZero = anotherTagOne
            }
            else -> {
                val anotherLocation = when (anotherTagOne) {
                    MileageType.MILEAGE_START -> {
                        locationStart
                    }
                    MileageType.MILEAGE_END -> {
                        locationEnd
                    }
                    else -> {
                        tagLocation
                    }
                }

                // A field counts as blank when it is missing, non-numeric or zero, so "0" and ""
                // are both blank.
                val locationBlank = (anotherLocation?.c0() as String?)?.toDoubleOrNull().let {
                    it == null || it == 0.0
                }

                val editedLocation = when (anotherTagZero) {
                    MileageType.MILEAGE_START -> {
                        locationStart
                    }
                    MileageType.MILEAGE_END -> {
                        locationEnd
                    }
                    else -> {
                        tagLocation
                    }
                }

                val blank = (editedLocation?.c0() as String?)?.toDoubleOrNull().let {
                    it == null || it == 0.0
                }

                // Suppose last is MILEAGE_START, previous is MILEAGE_END, and another type X is
                // edited. If the start field is blank and the end field holds "1200", the previous
                // slot gets the first type in declaration order that is neither MILEAGE_START nor
                // X. Otherwise it gets MILEAGE_START.
                if (blank && !locationBlank) {
                    anotherTagZero = MileageType.values().first { option ->
                        !listOf(anotherTagZero, mileageTag).contains(option)
                    }
                }
            }
        }

        // Both slots are read before either is written, so the new last slot is always the edited
        // field, and the decision uses the old values.
        zeroTag.a(mileageTag)
        mileage.a(anotherTagZero)
    }

    fun pickFreeField() {
        // Replaces the previous slot with the first type in declaration order that is held by
        // neither slot. For example, with MILEAGE_START and MILEAGE_END held, the result is the
        // first other type.
        previousEditedField.a(MileageType.values().first { option ->
            !listOf(lastEditedField.c0()!!, previousEditedField.c0()!!).contains(option)
        })
    }

    /**
     * Joins the two slot streams and maps the pair through CapturingFunction, which is given the
     * queried mileageTag.
     */
    fun observeFieldState(mileageTag: MileageType) =
        ob.i_2.a.a(lastEditedField, previousEditedField).H(FunctionAdapter(CapturingFunction(
            mileageTag,
            19
        ), 6))

    fun formatMileage(d: Double): String {
        // Zero is shown as an empty string rather than formatted. save parses empty text back to
        // 0.0, so an unset mileage stays 0 on both sides.
        return if (d != 0.0) {
            decimalFormatProvider.getDecimalFormat(2).format(d)
        } else {
            ""
        }
    }

    override fun onTorraTroSelected(torraTro: TorraTro) {
        // The item presenter is updated first. The camera then moves to the location's
        // coordinates, and the selection is pushed to locationPicked().
        torraTroItemPresenter.onTorraTroSelected(torraTro)
        cameraMoves.a(MoveCameraEvent(LatLng(torraTro.lat, torraTro.lng)))
        locationPicked().a(torraTro)
    }

}
