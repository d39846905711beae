/*
 * Turns one recorded drive into a stored Trip plus its route points, and picks locale-based
 * defaults for units and currency. Dependencies arrive by field injection, so each lateinit field
 * that a method reads must be set first; reading one earlier throws
 * UninitializedPropertyAccessException. saveTrip fills the Trip, waits for its save, then writes
 * every coordinate as an Android Location. isImperialCountry and getCurrencyCode2 both read the
 * first configured locale through appLocale, and resetUnits uses isImperialCountry to overwrite
 * the stored unit preferences.
 */
package app.trip

import pl.taltaza.motolog.app.R

import app.bill.BillRepository
import app.dal.fill.FillRepository
import app.firebase.tripsync.TripCoordsRepository
import app.firebase.tripsync.TripCoordsSyncer
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.reminder3.ReminderRepository
import app.repo.TripRepository
import app.tags.VehicleTagRepository
import pathutil.FuelUnitConstants
import android.content.Context
import android.location.Location
import java.util.Currency
import java.util.Locale
import javax.inject.Inject
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripcoordinates.Coordinate
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

class TripSaver @Inject constructor() {

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var appUserProvider: VehicleRepository
    @Inject
    lateinit var vehicleDao: FillRepository
    @Inject
    lateinit var tripRep: TripRepository
    @Inject
    lateinit var unitsProvider: BillRepository
    @Inject
    lateinit var userDao: ReminderRepository
    @Inject
    lateinit var tripCoordsDao: TripCoordsSyncer
    @Inject
    lateinit var rxPref: PreferenceStore
    @Inject
    lateinit var utils: UnitFormatter
    @Inject
    lateinit var tagCustomDao: VehicleTagRepository

    fun saveTrip(vehicleKey: Vehicle, timestampStart: Long, timestampEnd: Long, distanceMeters: Long, maxSpeed: Double,
                 coordinates: Array<Coordinate>, startLocation: TorraTro,
                 endLocation: TorraTro,
                 pause: Trip.Pause?, mileStart: Double) {
        val trip = Trip()
        trip.vehicleId = vehicleKey.id
        trip.timestampStart = timestampStart
        trip.timestampEnd = timestampEnd
        trip.distanceFromGps = distanceMeters
        trip.maxSpeed = maxSpeed
        trip.coordsCount = 0
        trip.isRouteTracking = true
        trip.isMaxSpeedTracking = true

        trip.userName = context.getString(R.string.string_mine)
        trip.userEmail = ""
        trip.userId = ""
        trip.putTag(Tag(context.getString(R.string.trip_tag_default), true))
        trip.mileageStart = mileStart
        var mil = distanceMeters.toDouble()
        // Distance stays in metres until convert is called with "m" and either "km" or "mile",
        // picked by the vehicle's metric mileage flag; the result is added to mileStart to give
        // mileageEnd.
        val t = if (vehicleKey.isMileageMetric) {
            "km"
        } else {
            "mile"
        }
        mil = FuelUnitConstants.convert(mil, "m", t)
        trip.mileageEnd = mileStart + mil
        // The start and end places and the pause are stored only when at least one coordinate was
        // recorded; the pause is keyed by its id in the pauses map.
        if (coordinates.isNotEmpty()) {
            trip.locStart = startLocation
            trip.locEnd = endLocation
            if (pause != null) {
                trip.pauses.put(pause.id, pause)
            }
        }
        // blockingAwait holds the calling thread until the save finishes and rethrows its error,
        // so a failed save leaves no coordinates written.
        tripRep.save(trip).blockingAwait()


        // Each coordinate becomes a Location with an empty provider name that carries latitude,
        // longitude, time and accuracy; the cast needs the injected TripCoordsSyncer to be a
        // TripCoordsRepository, or it throws ClassCastException.
        coordinates.map { coord ->
            val location = Location("").apply {
                latitude = coord.latitude
                longitude = coord.longitude
                time = coord.timestamp
                accuracy = coord.accuracy
            }
            location
        }.forEach { location ->
        (tripCoordsDao as TripCoordsRepository).saveLocation(trip,location)
       }

    }


    /**
     * Compares against ISO 3166 alpha-3 codes from the app locale. Returns true only for these
     * four countries.
     */
    // The app's locale, as AppModule.provideLocale gives it.
    fun appLocale(): Locale = context.resources.configuration.locales.get(0)

    /**
     * isO3Country throws MissingResourceException when the country has no three-letter code, and
     * this method lets it propagate.
     */
    fun isImperialCountry(): Boolean {
        val countries =
            arrayOf("LBR", "MMR", "USA", "GBR")
        return countries.contains(appLocale().isO3Country)
    }

    /**
     * Tries the locale's currency first, then the uppercased country string as a currency code;
     * any exception moves on to the next step, and EUR is the final default.
     */
    fun getCurrencyCode2(): String {
        var currencyCode: String? = "EUR"
        try {
            currencyCode = Currency.getInstance(appLocale()).currencyCode
        } catch (e: Exception) {
            try {
                currencyCode =
                    Currency.getInstance(appLocale().country.uppercase(Locale.getDefault()))
                        .currencyCode
            } catch (ex: Exception) {
                currencyCode = "EUR"
            }
        }
        return currencyCode ?: "EUR"
    }

    /**
     * Overwrites all six stored unit preferences: an imperial country gets us_gal and mile, and
     * any other country gets litres and km.
     */
    fun resetUnits() {
        val isImperial = isImperialCountry()
        rxPref.consumptionVolumeUnit.set(if (isImperial) "us_gal" else "litres")
        rxPref.efficiencyVolumeUnit.set(if (isImperial) "us_gal" else "litres")
        rxPref.distanceUnit.set(if (isImperial) "mile" else "km")
        rxPref.speedDistanceUnit.set(if (isImperial) "mile" else "km")
        rxPref.consumptionDistanceUnit.set(if (isImperial) "mile" else "km")
        rxPref.efficiencyDistanceUnit.set(if (isImperial) "mile" else "km")
    }

    companion object {
        const val SEED = 12344321L
    }
}
