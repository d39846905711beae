/*
 * Backs the trip edit form. setModel loads one Trip into Rx subjects, one per row and keyed by a
 * tag (trip start, trip end or a pause id). onResume wires those subjects into the row list,
 * mileage derivation, map camera and location picking, and refresh writes them back into the same
 * Trip and saves it. Every onResume subscription ends at the next onPause through untilPause. Of
 * start mileage, end mileage and distance, two bounds are entered and the third is computed;
 * selectMileageRange and resetMileageEnd choose which.
 */
package trip.edit.ui

import pl.taltaza.motolog.app.ui.common.ExitAwarePresenter
import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.user2.AuthStateHolder
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.AutoDisposeConverter
import com.google.android.gms.maps.model.LatLng
import app.tracking.LocationRequester as SingleLocationProvider
import data.DataHolder as VehicleDashboardViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.data.gasstation.TorraTroDet as TorraTroDetail
import locationitem.GasStationPresenter
import locationpicker.MapItemDispatcher
import locationprop.MotoLocationPropRep as TorraTroPropSync
import mapcamera.MapCameraUpdate
import app.ui.TagSubjectStore as DatePickerHolder
import modeledit.IdentifiedItemImpl
import com.jakewharton.rxrelay2.PublishRelay
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.EditPresenter
import pl.taltaza.motolog.app.ui.common.NumberFormatCache as DecimalFormatProvider
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip
import app.recycler.ListItem
import app.repo.TripRepository as TripSyncRepository
import tripfields.NoteItem
import app.fuel.UnitFormatter
import torratro.VehicleLocationRepository

import javax.inject.Inject

/**
 * MapItemDispatcher calls not overridden here go straight to torraTroPickerPresenter, the same
 * object used explicitly below for observeCount, observeCurrency and observeSelection.
 */
class TripEditPresenter @Inject constructor(
        private val tripRep: TripSyncRepository,
        private val appUserProvider: AuthStateHolder,
        private val modelEditDateItemPresenter: DatePickerHolder,
        private val dataHolder: VehicleDashboardViewModel,
        private val vehicleTorraTroRep: VehicleLocationRepository,
        private val torraTroPropRep: TorraTroPropSync,
        private val utils: UnitFormatter,
        private val context: Context,
        private val torraTroItemPresenter: GasStationPresenter,
        val torraTroPickerPresenter: MapItemDispatcher,
        private val singleLocationProvider: SingleLocationProvider,
        private val decimalFormatProvider: DecimalFormatProvider) : BasePresenter(),
        TripEditPresenterBase,
        EditPresenter,
        LifecycleObserver, ExitAwarePresenter,
        MapItemDispatcher by torraTroPickerPresenter {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Set by the first non-null model; later setModel calls with a model change nothing, so the
     * form keeps the first trip.
     */
    private var initialized: Boolean = false

    // Done and delete clicks of the map picker form.
    override val saveClicks: PublishRelay<Unit> = PublishRelay.create()
    override val deleteClicks: PublishRelay<Unit> = PublishRelay.create()
    /**
     * The trip under edit, shared by setModel and refresh; refresh writes the form into this
     * object and saves it, and does nothing while it is null.
     */
    private var trip: Trip? = null

    @Inject
    lateinit var datePicker: DatePickerRelays

    /**
     * Tag of the row waiting for a map pick, read and written through torraTroPicked; while null,
     * picks from observeCount are dropped.
     */
    private var searchText: String? = null
    /**
     * Replays the trip to each onResume; every emission rebuilds the start and end rows and
     * resubscribes the title query.
     */
    private val tripSubject: BehaviorSubject<Trip> = BehaviorSubject.create()
    /**
     * Latest titles of the vehicle's trips, filled in onResume.
     */
    private val tripTitlesProcessor: BehaviorProcessor<List<String>> = BehaviorProcessor.create()
    /**
     * Each onPause emits once here, ending every untilPause scope.
     */
    private val pauseEvents: PublishSubject<Any> = PublishSubject.create()
    /**
     * Map points paired with the current position; their name-sorted list sets lastQuery.
     */
    private val pointsSubject: BehaviorSubject<List<TorraTroDetail>> = BehaviorSubject.create()
    /**
     * Pause ids in the trip's map order; each id becomes a pair of rows between the start and end
     * rows.
     */
    private val pausesSubject: BehaviorSubject<List<String>> = BehaviorSubject.create()
    private val cameraUpdateRelay: PublishSubject<MapCameraUpdate> = PublishSubject.create()


    /**
     * Picked location per row tag, created lazily by locationSubjectFor so setModel, the picker
     * and refresh share one subject per tag.
     */
    private val locationSubjects: MutableMap<String, BehaviorSubject<TorraTro>>

    /**
     * Mileage text per row tag, shared the same way through stringSubjectFor; an empty string
     * stands for zero.
     */
    private val stringSubjects: MutableMap<String, BehaviorSubject<String>> = LinkedHashMap<String, BehaviorSubject<String>>()

    /**
     * Rows of the form in display order, rebuilt in onResume; refresh and selectMileageRange read
     * its current value, so both see no rows before the first list is built.
     */
    val sectionsSubject: BehaviorSubject<List<ListItem>> = BehaviorSubject.create()

    // The trip title as typed in the form.
    val titleSubject: BehaviorSubject<String> = BehaviorSubject.create()

    /**
     * Only the first dashboard location after creation moves the camera; the flag stays false
     * across later resumes.
     */
    private var firstRun = true
    /**
     * Name of the first point in the name-sorted nearby list, or empty when there is none.
     */
    private var lastQuery = ""

    private val headerSubject: BehaviorSubject<ListItem> = BehaviorSubject.create()
    private val distanceItemSubject: BehaviorSubject<ListItem> = BehaviorSubject.create()
    private val tagsItemSubject: BehaviorSubject<ListItem> = BehaviorSubject.create()
    /**
     * Starts empty so the tag rows can emit before setModel supplies the trip's tags.
     */
    private val tagsSubject: BehaviorSubject<List<Tag>> = BehaviorSubject.createDefault(emptyList())
    /**
     * The two bounds the user enters; the third MileageBound is computed in onResume. By default
     * start and end mileage are entered and distance is derived.
     */
    private val mileageStartSubject: BehaviorSubject<MileageBound> = BehaviorSubject.createDefault(MileageBound.MILEAGE_START)
    private val mileageEndSubject: BehaviorSubject<MileageBound> = BehaviorSubject.createDefault(MileageBound.MILEAGE_END)


    init {
        locationSubjects = LinkedHashMap()
    }

    /**
     * Fills the subjects from the trip once; the null path recurses only after the current
     * vehicle's id arrives, so a new trip is filled when firstElement emits.
     */
    override fun setModel(model: ModelWithId?) {
        // A new trip comes without a model (openTripEdit and the shortcut write none): one is
        // made by hand for the current vehicle.
        if (model == null) {
            currentVehicleHolder.vehicleIdStream.firstElement()
                    .subscribe { vehicle -> setModel(Trip().apply { vehicleId = vehicle.id; isManual = true }) }
            return
        }
        // Any non-null model that is not a Trip throws ClassCastException here.
        val trip = model as Trip
        if (!initialized) {
            initialized = true
            // The trip is published at once; the behavior subjects replay it to the list and
            // pause streams started in onResume.
            this.trip = trip
            tripSubject.onNext(trip)
            pausesSubject.onNext(trip.pauses.keys.toList())
            // the form's rows and fields start from the trip (their builder was lost).
            val title = BehaviorSubject.createDefault(trip.title)
            title.subscribe(titleSubject)
            headerSubject.onNext(ItemImpl(title))
            // The stored distance is converted to the preferred unit as a Long before formatting;
            // zero shows as an empty field.
            distanceItemSubject.onNext(CalculatedStat(BehaviorSubject.createDefault(formatMileage(utils.toPreferredDistanceLong(trip.distanceFromMileage)))))
            // Non-positive timestamps are left unset, so for a manual trip refresh falls back to
            // the current time.
            if (trip.timestampStart > 0) timestampSubject("TRIP_START_LOC_TAG").onNext(trip.timestampStart)
            if (trip.timestampEnd > 0) timestampSubject("TRIP_END_LOC_TAG").onNext(trip.timestampEnd)
            tagsItemSubject.onNext(IdentifiedItemImpl("tags"))
            tagsSubject.onNext(trip.tags.values.toList())
            // Mileage and location rows reuse the start and end tags as keys, the same keys
            // refresh reads.
            stringSubjectFor("TRIP_START_LOC_TAG").onNext(formatMileage(trip.mileageStart))
            stringSubjectFor("TRIP_END_LOC_TAG").onNext(formatMileage(trip.mileageEnd))
            locationSubjectFor("TRIP_START_LOC_TAG").onNext(trip.locStart)
            locationSubjectFor("TRIP_END_LOC_TAG").onNext(trip.locEnd)
            // each pause row starts from its pause (refresh stores the rows' values back into it).
            trip.pauses.forEach { (id, pause) ->
                timestampSubject(id).onNext(pause.timestampStart); timestampSubject(id + "_end").onNext(pause.timestampEnd)
                // A pause's end timestamp sits under its id plus _end; its start, mileage and
                // location use the bare id.
                stringSubjectFor(id).onNext(formatMileage(pause.mileage)); locationSubjectFor(id).onNext(pause.location)
            }

        }
    }

    /**
     * Deletes the station through the item presenter, centres the camera on it and pushes it into
     * the picker's selection subject.
     */
    override fun deleteStation(torraTro: TorraTro) {
        torraTroItemPresenter.deleteStation(torraTro)
        val cameraUpdate = MapCameraUpdate(LatLng(torraTro.lat, torraTro.lng))
        cameraUpdateRelay.onNext(cameraUpdate)
        torraTroPickerPresenter.observeSelection().onNext(torraTro)
    }

    // Scope that ends with the next pause event.
    fun <T> untilPause(): AutoDisposeConverter<T> {
        // take(1) ends the scope at the first pause after subscribing, so each onResume
        // subscription lasts only until the next onPause.
        return autoDisposable(pauseEvents.take(1).ignoreElements())
    }

    /**
     * Every stream here is scoped by untilPause, so each resume after a pause rebuilds them from
     * the values the behavior subjects replay.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Whenever start, end or the distance row's value changes, the bound that is neither
        // entered bound is recomputed from the other two. Writing it back re-enters this combine,
        // and distinctUntilChanged on each source stops the loop once the formatted text repeats.
        // Only the first distance row is followed, through take(1).
        Observables.combineLatest(
                stringSubjectFor("TRIP_START_LOC_TAG").distinctUntilChanged(),
                stringSubjectFor("TRIP_END_LOC_TAG").distinctUntilChanged(),
                distanceItemSubject.take(1)
                        .switchMap { item -> (item as CalculatedStat).value }
                        .distinctUntilChanged())
                .`as`(untilPause())
                .subscribe { (start, end, distance) ->
                    val startValue = start.toDoubleOrNull() ?: 0.0
                    // An empty or unparseable field counts as 0.0: an empty start with end 1250
                    // makes the derived distance 1250.
                    val endValue = end.toDoubleOrNull() ?: 0.0
                    val distanceValue = distance.toDoubleOrNull() ?: 0.0
                    // Exactly one of the three bounds is neither the start nor the end selection;
                    // with the defaults it is DISTANCE, and start 1000 with end 1250 writes a
                    // distance of 250.
                    val computed = MileageBound.values().first { bound ->
                        bound != mileageStartSubject.value && bound != mileageEndSubject.value
                    }
                    when (computed) {
                        // With end and distance entered, end 1250 minus distance 250 gives start
                        // 1000.
                        MileageBound.MILEAGE_START -> stringSubjectFor("TRIP_START_LOC_TAG").onNext(formatMileage(endValue - distanceValue))
                        // Start 1000 plus distance 250 gives end 1250.
                        MileageBound.MILEAGE_END -> stringSubjectFor("TRIP_END_LOC_TAG").onNext(formatMileage(startValue + distanceValue))
                        MileageBound.DISTANCE -> (distanceItemSubject.value as? CalculatedStat)?.value?.onNext(formatMileage(endValue - startValue))
                    }
                }

        // Centres the camera once on the first dashboard location; firstRun is cleared in the
        // subscriber, so the filter drops all later ones.
        dataHolder.locationSubject
                .filter { firstRun }
                .map { location -> LatLng(location.latitude, location.longitude) }
                .`as`(untilPause())
                .subscribe { latLng ->
                    firstRun = false
                    cameraUpdateRelay.onNext(MapCameraUpdate(latLng))
                }

        // A location picked on the map goes, on the main thread, to the row named by
        // torraTroPicked; with no row named the pick is ignored.
        torraTroPickerPresenter.observeCount()
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(untilPause())
                .subscribe { location ->
                    searchText?.let { tag -> locationSubjectFor(tag).onNext(location) }
                }

        // The start and end rows do not depend on the trip's contents, only on a trip having been
        // published.
        val locationItems = tripSubject.map { _ ->
            Pair(listOf<ListItem>(TagItem("TRIP_START_LOC_TAG"), LocationTagItem("TRIP_START_LOC_TAG", utils.distanceUnitName)),
                    listOf<ListItem>(TagItem("TRIP_END_LOC_TAG"), LocationTagItem("TRIP_END_LOC_TAG", utils.distanceUnitName)))
        }
        // Each pause id expands to a TagItem and a LocationTagItem; refresh later recognises
        // pauses by these TagItems.
        val pauseItems = Observables.combineLatest(tripSubject, pausesSubject) { _, pauseIds ->
            pauseIds.flatMap<String, ListItem> { pauseId -> listOf(TagItem(pauseId), LocationTagItem(pauseId, utils.distanceUnitName)) }
        }
        // Tag rows sorted case-insensitively by name, rebuilt whenever putTag emits.
        val tagItems = tagsSubject.map { tags ->
            tags.sortedWith(TagNameComparator()).map<Tag, ListItem> { tag -> IdentifiedItemImpl(tag.name) }
        }
        // combineLatest emits only after all six sources hold a value, so the list stays empty
        // until setModel has run. Order: header, separator, start rows, pause rows, end rows,
        // distance, separator, tags, separator, tags row.
        Observables.combineLatest(headerSubject, locationItems, distanceItemSubject, tagsItemSubject, pauseItems, tagItems)
        { header, locations, distanceItem, tagsItem, pauses, tags ->
            val items: MutableList<ListItem> = mutableListOf<ListItem>()
            items.add(header)
            items.add(IdentifiedItemImpl("sepTitle"))
            items.addAll(locations.first)
            items.addAll(pauses)
            items.addAll(locations.second)
            items.add(distanceItem)
            items.add(IdentifiedItemImpl("sepDistance"))
            items.addAll(tags)
            items.add(IdentifiedItemImpl("sepTag"))
            items.add(tagsItem)
            items.toList()
        }
                .`as`(untilPause())
                .subscribe(sectionsSubject)

        // Titles of all trips of the trip's vehicle, republished on every repository change.
        tripSubject.switchMap { trip -> tripRep.observeItems(trip.vehicleId).toObservable() }
                .map { trips -> trips.map { it.title } }
                .`as`(untilPause<List<String>>())
                .subscribe { titles -> tripTitlesProcessor.onNext(titles) }

        // Each location from the single-location provider becomes the picker's current position.
        singleLocationProvider.locationSubject.map { location -> LatLng(location.latitude, location.longitude) }.`as`(untilPause()).subscribe { latLng ->
            torraTroPickerPresenter.observeCurrency().onNext(latLng)
        }

        val alerts = dataHolder.alertSubject.toObservable().observeOn(Schedulers.computation())
        val currentPositions = torraTroPickerPresenter.observeCurrency().distinctUntilChanged().observeOn(Schedulers.computation())
        val nearbyLocations = Observables.combineLatest(currentPositions, pointsSubject) { latLng, locations -> Pair(latLng, locations) }
                .observeOn(Schedulers.computation())

        // Whenever an alert arrives or the position or points change, lastQuery takes the name of
        // the alphabetically first point; the position only triggers recomputation, on the
        // computation scheduler.
        Observables
                .combineLatest(
                        alerts,
                        nearbyLocations
                                .map { (_, locations) -> locations.sortedWith(MapItemNameComparator()) }
                                .observeOn(Schedulers.computation())) { _, locations -> locations }
                .`as`(untilPause())
                .subscribe { locations ->
                    lastQuery = locations.firstOrNull()?.name ?: ""
                }
    }

    /** The place row being picked (LocationSelectHandler names it): the map's pick (observeCount) goes there. */
    var torraTroPicked: String?
        get() = searchText
        set(value) { searchText = value }

    /** A tag picked in the form's tags row joins the trip's tags (one per name); save stores them with the trip. */
    fun putTag(tag: Tag) = tagsSubject.onNext(tagsSubject.value.orEmpty().filter { it.name != tag.name } + tag)

    /**
     * Reads the date-picker holder's subject for the tag, cast to carry the Long timestamps that
     * setModel writes and refresh reads.
     */
    fun timestampSubject(tag: String): BehaviorSubject<Long> {
        @Suppress("UNCHECKED_CAST")
        return modelEditDateItemPresenter.subjectFor(tag) as BehaviorSubject<Long>
    }

    fun formatMileage(value: Double): String {
        return if (value == 0.0) {
            ""
        } else {
            decimalFormatProvider.decimalFormat(2).format(value)!!
        }
    }

    /**
     * getOrPut returns the same subject for a tag on every call, so writers and readers of one row
     * meet on one instance.
     */
    fun stringSubjectFor(tag: String): BehaviorSubject<String> {
        return stringSubjects.getOrPut(
                tag,
                { BehaviorSubject.create<String>() })
    }

    /**
     * Same sharing rule as stringSubjectFor, for picked locations.
     */
    fun locationSubjectFor(tag: String): BehaviorSubject<TorraTro> {
        return locationSubjects.getOrPut(
                tag,
                { BehaviorSubject.create() })
    }

    /**
     * Emits true when the bound is neither entered bound, that is when it is the derived one; with
     * the defaults only DISTANCE yields true. Re-emits on every change of either selection.
     */
    fun mileageFilterFor(mileageBound: MileageBound): Observable<Boolean> {
        return Observables.combineLatest(mileageStartSubject, mileageEndSubject)
                .map { (mileageStart, mileageEnd) -> mileageStart != mileageBound && mileageEnd != mileageBound }
    }

    /** The icon of a mileage row: the derived bound of the three shows it, the two entered ones none (0). */
    fun mileageIconFor(mileageBound: MileageBound): Observable<Int> =
            mileageFilterFor(mileageBound).map { derived -> if (derived) pl.taltaza.motolog.app.R.drawable.ic_mileage_derived else 0 }

    // Makes the given bound the start bound; the previous start becomes the end bound,
    // unless it holds no value while the previous end does.
    fun selectMileageRange(mileageBound: MileageBound) {
        // The !! relies on both selections holding a value, which their createDefault initial
        // values give.
        var mileageStart: MileageBound = mileageStartSubject.value!!
        val mileageEnd: MileageBound = mileageEndSubject.value!!
        val startMileageSubject: BehaviorSubject<String> = stringSubjectFor("TRIP_START_LOC_TAG")
        val endMileageSubject: BehaviorSubject<String> = stringSubjectFor("TRIP_END_LOC_TAG")
        // The distance row's subject comes from the built list; before onResume has built it this
        // is null, and a bound pointing to it counts as empty.
        val distanceSubject: BehaviorSubject<String>? = sectionsSubject.value
                ?.firstOrNull { item -> item is CalculatedStat }
                ?.let { (it as? CalculatedStat)?.value }

        // With the defaults, picking DISTANCE with an empty start and end 1250 gives start
        // DISTANCE and end MILEAGE_END, so start mileage turns derived; with a filled start it
        // gives start DISTANCE and end MILEAGE_START.
        if (mileageStart != mileageBound) {
            val endSubject = when (mileageEnd) {
                MileageBound.MILEAGE_START -> startMileageSubject
                MileageBound.MILEAGE_END -> endMileageSubject
                MileageBound.DISTANCE -> distanceSubject
            }
            val endValue = endSubject?.value?.toDoubleOrNull()
            val endEmpty = endValue == null || endValue == 0.0
            val startSubject = when (mileageStart) {
                MileageBound.MILEAGE_START -> startMileageSubject
                MileageBound.MILEAGE_END -> endMileageSubject
                MileageBound.DISTANCE -> distanceSubject
            }
            val startValue = startSubject?.value?.toDoubleOrNull()
            if ((startValue == null || startValue == 0.0) && !endEmpty) {
                // An empty old start yields to the third bound, neither the old start nor the
                // picked one; when the old end is not the picked bound, that third bound is the
                // old end itself, so the end keeps its place.
                mileageStart = MileageBound.values().first { bound -> !listOf(mileageStart, mileageBound).contains(bound) }
            }
        } else {
            // Picking the current start leaves start and end as they were.
            mileageStart = mileageEnd
        }
        mileageStartSubject.onNext(mileageBound)
        mileageEndSubject.onNext(mileageStart)
    }

    /**
     * Moves the derived bound into the end slot, and the old end becomes derived: start
     * MILEAGE_START with end MILEAGE_END turns the end into DISTANCE, so end mileage is then
     * computed.
     */
    fun resetMileageEnd() {
        val mileageEndRequest = MileageBound.values().first { value -> !listOf(mileageStartSubject.value!!, mileageEndSubject.value!!).contains(value) }
        mileageEndSubject.onNext(mileageEndRequest)
    }

    /**
     * Ends every subscription made in onResume through untilPause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        pauseEvents.onNext(Any())
    }

    /**
     * Writes the form back into the held trip and saves it; every value comes from a subject's
     * current value, with a default wherever a row is unset.
     */
    override fun refresh() {
        trip?.let {
            // Timestamps and start and end locations are taken from the form only for manual
            // trips; mileage, tags, title, note, distance and pauses are taken for every trip.
            if (it.isManual) {
                it.timestampStart = timestampSubject("TRIP_START_LOC_TAG").value
                        ?: System.currentTimeMillis()
                it.timestampEnd = timestampSubject("TRIP_END_LOC_TAG").value
                        ?: System.currentTimeMillis()
                // Only locations with a non-empty name get a revision upload. A missing location
                // is saved as an empty TorraTro.
                it.locStart = locationSubjectFor("TRIP_START_LOC_TAG").value
                        ?.also { location ->
                            if (location.name.isNotEmpty()) {
                                torraTroPropRep.uploadRevision(it.vehicleId, location) { }
                            }
                        }
                        ?: TorraTro()
                it.locEnd = locationSubjectFor("TRIP_END_LOC_TAG").value
                        ?.also { location ->
                            if (location.name.isNotEmpty()) {
                                torraTroPropRep.uploadRevision(it.vehicleId, location) { }
                            }
                        }
                        ?: TorraTro()
            }
            // Unset or unparseable mileage text becomes 0.0, which formatMileage shows as empty
            // next time.
            it.mileageStart = stringSubjectFor("TRIP_START_LOC_TAG").value?.toDoubleOrNull() ?: 0.0
            it.mileageEnd = stringSubjectFor("TRIP_END_LOC_TAG").value?.toDoubleOrNull() ?: 0.0
            // Tags are replaced wholesale: empty names are dropped, and for a repeated name only
            // the first survives.
            it.clearTags()
            tagsSubject.value?.filter { it.name.isNotEmpty() }?.distinctBy { it.name }?.forEach { tag ->
                it.putTag(tag)
            }

            // Pause ids seen as rows in the current list; any pause of the trip without a row is
            // removed afterwards.
            val pausesToKeep = mutableListOf<String>()
            sectionsSubject.value?.forEach { item ->
                if (item is ItemImpl) {
                    // The header row's subject holds the typed title; a null value saves an empty
                    // title.
                    it.title = (item as ItemImpl).value.value ?: ""
                } else if (item is NoteItem) {
                    it.note = (item as NoteItem).value.value ?: ""
                } else if (item is CalculatedStat) {
                    // The text is parsed with 0.0 as fallback, converted from the preferred unit
                    // and truncated by toLong, so 12.9 base units are stored as 12.
                    val mileage = utils.fromPreferredDistance(utils.toDoubleOr((item as CalculatedStat).value.value, 0.0))
                    it.distanceFromMileage = mileage.toLong()
                } else if (
                        item is TagItem
                ) {
                    // Start and end rows are TagItems too; only other ids are pauses.
                    if (
                            item.value != "TRIP_START_LOC_TAG" &&
                            item.value != "TRIP_END_LOC_TAG"
                    ) {
                        pausesToKeep.add(item.value)
                        // Each kept pause is rebuilt from its rows and replaces the stored one,
                        // with the current time for unset timestamps.
                        val pause = Trip.Pause()
                        pause.timestampStart = timestampSubject(item.value).value
                                ?: System.currentTimeMillis()
                        pause.timestampEnd = timestampSubject(item.value + "_end").value
                                ?: System.currentTimeMillis()
                        pause.location = locationSubjectFor(item.value).value
                                ?.also { location ->
                                    if (location.name.isNotEmpty()) {
                                        torraTroPropRep.uploadRevision(it.vehicleId, location) { }
                                    }
                                }
                                ?: TorraTro()
                        pause.mileage = stringSubjectFor(item.value).value?.toDoubleOrNull() ?: 0.0
                        it.pauses[item.value] = pause
                    }
                }
            }
            // Removal runs after the walk, so the set of kept ids is complete, and goes through
            // removePause rather than the map.
            val pausesToRemove = it.pauses.map { (key, _) -> key }.filter { !pausesToKeep.contains(it) }
            pausesToRemove.forEach { pause ->
                it.removePause(pause)
            }
            // The save's result is not observed; subscribe only starts it.
            tripRep.save(it).subscribe()
        }

    }

    // the exit dialog's answers (ExitDialogResultHandler): Yes leaves without saving, No saves
    override val exitBackRelay: PublishRelay<Any> = PublishRelay.create()
    override val exitUpRelay: PublishRelay<Any> = PublishRelay.create()
    /**
     * The dialog's alternative answer runs the inherited load().
     */
    override fun onExitDialogAlternative() = load()
}
