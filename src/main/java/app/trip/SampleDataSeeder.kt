/*
 * Seeds storage for one vehicle when invoked as an RxJava Consumer, choosing what to write from
 * the mode given at construction; the emitted item is never read. Mode 0 builds a demo car and
 * then, in order, its fills, two GPS-tracked trips, two bills and three reminders, all keyed to
 * the car's id and shaped by the host's currency, locale country and imperial setting. Mode 1
 * saves one bare car named from a string resource, and any other mode only resets units. Every
 * branch calls host.resetUnits() first, and fill, bill and reminder saves are awaited with
 * blockingAwait, so accept returns only after those writes finish.
 */
package app.trip

import pl.taltaza.motolog.app.R

import app.recurrence.Recurrence
import app.fuel.FuelCategories
import java.util.Arrays
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.UUID
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.temporal.ChronoUnit
import pathutil.FuelUnitConstants
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripcoordinates.Coordinate
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * host supplies the context, locale, DAOs and unit helpers; mode is fixed per instance and picks
 * the branch each time accept runs.
 */
class SampleDataSeeder(private val host: TripSaver, private val mode: Int) : io.reactivex.functions.Consumer<Any> {
    /**
     * tx is ignored; each call runs the chosen branch again from the start, and the blockingAwait
     * calls below hold the calling thread until each save completes.
     */
    override fun accept(tx: Any) {
        // 0 seeds full demo data, 1 a single default car, and any other value only resets units.
        when (this.mode) {
            0 -> {
                // resetUnits runs before any currency or unit is read, in every branch.
                this.host.resetUnits()
                var currency = this.host.getCurrencyCode2()
                var liters = false
                // Example: currency "USD" sets the flag named liters and gives fuelUnit "us_gal";
                // "EUR" or any other code gives "litres".
                if (currency.equals("USD")) {
                    liters = true
                }
                var fuelUnit = if (liters) "us_gal" else "litres"

                // metric is the inverse of isImperialCountry and becomes the vehicle's mileage
                // flag.
                var metric = !this.host.isImperialCountry()

                var vehicle = Vehicle()
                // Every fill, bill, trip and reminder below reads vehicle.id after saveTask,
                // so they all follow whatever id the vehicle holds at that point.
                vehicle.id = "INVALID_ID"
                vehicle.name = "Toyota Corolla"
                vehicle.isMileageMetric = metric
                vehicle.fuelQuantityUnit = fuelUnit
                vehicle.currencyIsoSymbol = currency
                vehicle.engineType = "pb"
                // created is TripSaver.SEED rather than the clock, and modified starts at 0.
                vehicle.created = TripSaver.SEED
                vehicle.modified = 0
                vehicle.manufacturer = "Toyota"
                vehicle.model = "Corolla"
                vehicle.year = 2006
                vehicle.displacement = 1598
                this.host.appUserProvider.saveTask(vehicle)
                // Mode 0 adds revenue and trip tags only; unlike mode 1 it does not call
                // addVehicleTags.
                this.host.tagCustomDao.addRevenueTags(vehicle.id)
                this.host.tagCustomDao.addTripTags(vehicle.id)

                var currentDate = GregorianCalendar()
                // Indices 1, 2 and 5 are Calendar.YEAR, MONTH and DATE, so each copy is today at
                // 00:00 local time with the time of day dropped.
                var rem1Date = GregorianCalendar(currentDate[1], currentDate[2], currentDate[5])
                var rem2Date = GregorianCalendar(currentDate[1], currentDate[2], currentDate[5])
                var bill1Date = GregorianCalendar(currentDate[1], currentDate[2], currentDate[5])
                var bill2Date = GregorianCalendar(currentDate[1], currentDate[2], currentDate[5])
                // bill1Date becomes today 02:00; rem1Date today plus 8 months and 8 days, so 10
                // March becomes 18 November; rem2Date two weeks ahead. bill2Date stays at midnight
                // until after bill4 is built.
                bill1Date.add(Calendar.HOUR, 2)
                rem1Date.add(Calendar.MONTH, 8)
                rem1Date.add(Calendar.DATE, 8)
                rem2Date.add(Calendar.WEEK_OF_YEAR, 2)

                var fillCurrency = this.host.getCurrencyCode2()
                // One sample fill is paid in a currency other than the user's own
                var otherCurrency = "USD"
                // When the user already pays in USD the other currency is EUR, so fillCurrency and
                // otherCurrency always differ.
                if (fillCurrency.equals("USD")) {
                    otherCurrency = "EUR"
                }

                // Read again from the host; metric2 drives the odometer conversion for every fill.
                var imperial = this.host.isImperialCountry()
                var metric2 = !imperial

                // Countries whose default fuel unit is the US gallon
                var defaultFillUnit = "litres"
                // Matched against the three-letter country code of host.appLocale(); any country
                // not listed keeps litres.
                if (arrayOf<String>("USA", "LBR", "BLZ", "COL", "DOM", "ECU", "SLV", "GTM", "HTI", "HND", "NIC", "PER").contains(this.host.appLocale().getISO3Country())) {
                    defaultFillUnit = "us_gal"
                }

                // fillUnit is always the unit that is not the default, e.g. default "litres" gives
                // "us_gal", so the fourth fill is recorded in a non-default unit.
                var fillUnit = if (defaultFillUnit.equals("us_gal")) "litres" else "us_gal"

                // Each fill's odometer is FuelUnitConstants.convert of a fixed reading under
                // metric2, rounded to 0 decimals, and its quantity is FuelCategories.consumption
                // for that fill's unit, rounded to 2. Dates are today's midnight moved back 40,
                // 37, 34, 30, 17, 10, 10, 10 and 4 days, and the last is midnight plus 2 ms;
                // readings rise along the array, and the three fills on day -10 share one
                // timestamp. The fourth fill uses fillUnit, otherCurrency and rate 0.75, and the
                // fifth always uses "uk_gal".
                var fills = arrayOf<Fill>(
                    Fill.create(vehicle.id, FuelUnitConstants.round(FuelUnitConstants.convert(90018.0, true, metric2), 0), FuelUnitConstants.round(FuelCategories.consumption(8.54, defaultFillUnit, FuelCategories.FuelCategory.PETROL), 2), defaultFillUnit, 1.28, fillCurrency, 1.0, GregorianCalendar(currentDate[1], currentDate[2], currentDate[5]).also { it.add(Calendar.DATE, -40) }.timeInMillis, true, 50, false, ""),
                    Fill.create(vehicle.id, FuelUnitConstants.round(FuelUnitConstants.convert(90202.0, true, metric2), 0), FuelUnitConstants.round(FuelCategories.consumption(17.72, defaultFillUnit, FuelCategories.FuelCategory.PETROL), 2), defaultFillUnit, 1.17, fillCurrency, 1.0, GregorianCalendar(currentDate[1], currentDate[2], currentDate[5]).also { it.add(Calendar.DATE, -37) }.timeInMillis, true, 25, false, ""),
                    Fill.create(vehicle.id, FuelUnitConstants.round(FuelUnitConstants.convert(92210.0, true, metric2), 0), FuelUnitConstants.round(FuelCategories.consumption(19.91, defaultFillUnit, FuelCategories.FuelCategory.PETROL), 2), defaultFillUnit, 1.0, fillCurrency, 1.0, GregorianCalendar(currentDate[1], currentDate[2], currentDate[5]).also { it.add(Calendar.DATE, -34) }.timeInMillis, true, 75, true, this.host.context.getString(R.string.example_fill_note)),
                    Fill.create(vehicle.id, FuelUnitConstants.round(FuelUnitConstants.convert(92606.0, true, metric2), 0), FuelUnitConstants.round(FuelCategories.consumption(47.00, fillUnit, FuelCategories.FuelCategory.PETROL), 2), fillUnit, 3.89, otherCurrency, 0.75, GregorianCalendar(currentDate[1], currentDate[2], currentDate[5]).also { it.add(Calendar.DATE, -30) }.timeInMillis, false, 95, false, ""),
                    Fill.create(vehicle.id, FuelUnitConstants.round(FuelUnitConstants.convert(92854.0, true, metric2), 0), FuelUnitConstants.round(FuelCategories.consumption(38.00, "uk_gal", FuelCategories.FuelCategory.PETROL), 2), "uk_gal", 4.12, fillCurrency, 1.0, GregorianCalendar(currentDate[1], currentDate[2], currentDate[5]).also { it.add(Calendar.DATE, -17) }.timeInMillis, true, 100, false, ""),
                    Fill.create(vehicle.id, FuelUnitConstants.round(FuelUnitConstants.convert(93433.0, true, metric2), 0), FuelUnitConstants.round(FuelCategories.consumption(45.18, defaultFillUnit, FuelCategories.FuelCategory.PETROL), 2), defaultFillUnit, 1.4, fillCurrency, 1.0, GregorianCalendar(currentDate[1], currentDate[2], currentDate[5]).also { it.add(Calendar.DATE, -10) }.timeInMillis, true, 0, false, ""),
                    Fill.create(vehicle.id, FuelUnitConstants.round(FuelUnitConstants.convert(94042.0, true, metric2), 0), FuelUnitConstants.round(FuelCategories.consumption(51.74, defaultFillUnit, FuelCategories.FuelCategory.PETROL), 2), defaultFillUnit, 1.4, fillCurrency, 1.0, GregorianCalendar(currentDate[1], currentDate[2], currentDate[5]).also { it.add(Calendar.DATE, -10) }.timeInMillis, true, 15, false, ""),
                    Fill.create(vehicle.id, FuelUnitConstants.round(FuelUnitConstants.convert(94612.0, true, metric2), 0), FuelUnitConstants.round(FuelCategories.consumption(59.21, defaultFillUnit, FuelCategories.FuelCategory.PETROL), 2), defaultFillUnit, 1.4, fillCurrency, 1.0, GregorianCalendar(currentDate[1], currentDate[2], currentDate[5]).also { it.add(Calendar.DATE, -10) }.timeInMillis, true, 50, false, "").apply {
                        // Only the last three fills get a station, set on the object after create;
                        // the first and third of these share the same station values.
                        gasStation = TorraTro("w105310028", 51.7576228, 19.451115400000003, "BP Alfa (BP)", "Łódź, Aleja Adama Mickiewicza 7")
                    },
                    Fill.create(vehicle.id, FuelUnitConstants.round(FuelUnitConstants.convert(94733.0, true, metric2), 0), FuelUnitConstants.round(FuelCategories.consumption(11.43, defaultFillUnit, FuelCategories.FuelCategory.PETROL), 2), defaultFillUnit, 1.2, fillCurrency, 1.0, GregorianCalendar(currentDate[1], currentDate[2], currentDate[5]).also { it.add(Calendar.DATE, -4) }.timeInMillis, true, 25, false, "").apply {
                        gasStation = TorraTro("w103397189", 51.7655193, 19.4598236, "Orlen", "Łódź, Juliana Tuwima 7")
                    },
                    Fill.create(vehicle.id, FuelUnitConstants.round(FuelUnitConstants.convert(95072.0, true, metric2), 0), FuelUnitConstants.round(FuelCategories.consumption(47.32, defaultFillUnit, FuelCategories.FuelCategory.PETROL), 2), defaultFillUnit, 1.15, fillCurrency, 1.0, (GregorianCalendar(currentDate[1], currentDate[2], currentDate[5]).timeInMillis + 2), true, 80, false, "").apply {
                        gasStation = TorraTro("w105310028", 51.7576228, 19.451115400000003, "BP Alfa (BP)", "Łódź, Aleja Adama Mickiewicza 7")
                    })
                // Saved one at a time in array order, each awaited before the next; an error from
                // any save is thrown by blockingAwait and stops all later fills, trips, bills and
                // reminders.
                var fillIndex = 0
                while (fillIndex < fills.size) {
                    this.host.vehicleDao.save(fills[fillIndex]).blockingAwait()
                    fillIndex++
                }

                // now is currentDate's full instant, time of day included, in the system zone;
                // both trips' start and end times are offsets back from it.
                var now = LocalDateTime.ofInstant(Instant.ofEpochMilli(currentDate.timeInMillis), ZoneId.systemDefault())
                // Read a third time from the host; tripMetric picks the unit for each trip's
                // odometer conversion.
                var tripMetric = !this.host.isImperialCountry()
                // The coordinates carry fixed epoch-millisecond timestamps that do not follow now;
                // the last three entries repeat one point and time.
                var coordinates = arrayOf(
                    Coordinate(51.71677, 19.48555, 1533808870136L, 17.79101f), Coordinate(51.71671, 19.48468, 1533808895000L, 10.0f), Coordinate(51.71728, 19.48444, 1533808906000L, 10.0f), Coordinate(51.71701, 19.4822, 1533808927000L, 10.0f), Coordinate(51.71727, 19.48183, 1533808935000L, 10.0f), Coordinate(51.71762, 19.4818, 1533808956000L, 10.0f), Coordinate(51.71755, 19.482, 1533808956000L, 10.0f), Coordinate(51.71792, 19.48502, 1533809029000L, 10.0f), Coordinate(51.71967, 19.48472, 1533809048000L, 10.0f), Coordinate(51.7223, 19.48325, 1533809085000L, 10.0f), Coordinate(51.72854, 19.47735, 1533809123000L, 10.0f), Coordinate(51.73049, 19.47503, 1533809204000L, 10.0f), Coordinate(51.72699, 19.46502, 1533809246000L, 10.0f), Coordinate(51.72679, 19.46306, 1533809253000L, 10.0f), Coordinate(51.72718, 19.46129, 1533809261000L, 10.0f), Coordinate(51.73047, 19.45491, 1533809360000L, 10.0f), Coordinate(51.73114, 19.4538, 1533809368000L, 10.0f), Coordinate(51.73167, 19.45369, 1533809393000L, 10.0f), Coordinate(51.73212, 19.45295, 1533809403000L, 10.0f), Coordinate(51.73648, 19.45297, 1533809447000L, 10.0f), Coordinate(51.75628, 19.44879, 1533809630000L, 10.0f), Coordinate(51.75707, 19.44878, 1533809637000L, 10.0f), Coordinate(51.75734, 19.45054, 1533809658000L, 10.0f), Coordinate(51.75773, 19.4503, 1533809683000L, 10.0f), Coordinate(51.75732, 19.45023, 1533809773000L, 10.0f), Coordinate(51.75732, 19.45023, 1533809773000L, 10.0f), Coordinate(51.75732, 19.45023, 1533809773000L, 10.0f)
                )
                // The first two arguments are now - 1 day 3 h 42 min and now - 1 day 3 h 24 min 34
                // s, which are 17 min 26 s apart. The start location has an empty id and name. The
                // pause sits at coordinates[5] and lasts 60000 ms, one minute.
                this.host.saveTrip(vehicle, now.minus(1L, ChronoUnit.DAYS).minus(3, ChronoUnit.HOURS).minus(42, ChronoUnit.MINUTES).toInstant(ZoneOffset.UTC).toEpochMilli(), now.minus(1L, ChronoUnit.DAYS).minus(3, ChronoUnit.HOURS).minus(24, ChronoUnit.MINUTES).minus(34, ChronoUnit.SECONDS).toInstant(ZoneOffset.UTC).toEpochMilli(), 7010, 20.1, coordinates, TorraTro("", coordinates[0].latitude, coordinates[0].longitude, "", ""), TorraTro(UUID.randomUUID().toString(), coordinates.last().latitude, coordinates.last().longitude, "McDonald's", "5, Aleja Adama Mickiewicza, Stare Polesie, Łódź-Polesie, Łódź, łódzkie, 90-050, RP"), Trip.Pause().apply {
                    // The pause gets its own random id, and its location is a separate TorraTro at
                    // the same point as coordinates[5], also with a fresh random id.
                    id = UUID.randomUUID().toString()
                    timestampStart = coordinates[5].timestamp
                    timestampEnd = coordinates[5].timestamp + 60000
                    location = TorraTro(UUID.randomUUID().toString(), coordinates[5].latitude, coordinates[5].longitude, "24h", "7, Strażacka, Chojny, Górna, Łódź-Górna, Łódź, łódzkie, 93-318, RP")
                }, FuelUnitConstants.round(FuelUnitConstants.convert(94987.21, true, tripMetric), 2))
                // Second track, again with fixed timestamps and a repeated final point; this
                // trip's start and end locations both get random ids and names.
                var coordinates2 = arrayOf(
                    Coordinate(51.79978, 19.45651, 1534356050000L, 10.0f), Coordinate(51.79782, 19.45583, 1534356113000L, 10.0f), Coordinate(51.79167, 19.45475, 1534356172000L, 10.0f), Coordinate(51.79139, 19.45457, 1534356177000L, 10.0f), Coordinate(51.79133, 19.45205, 1534356192000L, 10.0f), Coordinate(51.79063, 19.44928, 1534356271000L, 10.0f), Coordinate(51.79035, 19.44899, 1534356275000L, 10.0f), Coordinate(51.78735, 19.44895, 1534356303000L, 10.0f), Coordinate(51.7805, 19.45112, 1534356434000L, 10.0f), Coordinate(51.78017, 19.45108, 1534356447000L, 10.0f), Coordinate(51.78011, 19.45033, 1534356460000L, 10.0f), Coordinate(51.77995, 19.45031, 1534356580000L, 10.0f), Coordinate(51.77995, 19.45031, 1534356580000L, 10.0f), Coordinate(51.77995, 19.45031, 1534356580000L, 10.0f)
                )
                // The two timestamps are now - 5 days 2 h 50 min 54 s and 2 h 37 min 12 s, 13 min
                // 42 s apart. This trip has no pause.
                this.host.saveTrip(vehicle, now.minus(5L, ChronoUnit.DAYS).minus(2, ChronoUnit.HOURS).minus(50, ChronoUnit.MINUTES).minus(54, ChronoUnit.SECONDS).toInstant(ZoneOffset.UTC).toEpochMilli(), now.minus(5L, ChronoUnit.DAYS).minus(2, ChronoUnit.HOURS).minus(37, ChronoUnit.MINUTES).minus(12, ChronoUnit.SECONDS).toInstant(ZoneOffset.UTC).toEpochMilli(), 2634, 12.6, coordinates2, TorraTro(UUID.randomUUID().toString(), coordinates2[0].latitude, coordinates2[0].longitude, "Caffe Przy Ulicy Bałuty", "120, Łagiewnicka, Bałuty-Centrum, Łódź-Bałuty, Łódź, łódzkie, 91-471, RP"), TorraTro(UUID.randomUUID().toString(), coordinates2.last().latitude, coordinates2.last().longitude, "I Urząd Skarbowy Łódź Bałuty", "47, Zachodnia, Bałuty-Centrum, Łódź-Bałuty, Łódź, łódzkie, 91-006, RP"), null, FuelUnitConstants.round(FuelUnitConstants.convert(94712.8, true, tripMetric), 2))
                // Bills take the currency fresh from the host; bill3 is dated today 02:00 and
                // passes 94638.0 as a raw reading, with no unit conversion as the fills had.
                var billCurrency = this.host.getCurrencyCode2()
                var bill3 = Bill.create2(vehicle.id, 94638.0, bill1Date.timeInMillis, this.host.context.getString(R.string.fuel), listOf<BillItem>(BillItem.create(this.host.context.getString(R.string.fuel), 2.0, 50.0, billCurrency, 1.0, listOf(this.host.context.getString(R.string.fuel)))), true).apply {
                    // recId and recurrence are set on the object create2 returns, before it is
                    // saved, so the stored bill carries a new random recId and MONTHLY.
                    recId = UUID.randomUUID().toString()
                    recurrence = Recurrence.MONTHLY
                }
                // Awaited like the fills; an error here is thrown and stops bill4 and the
                // reminders.
                this.host.unitsProvider.save(bill3).blockingAwait()
                var bill4Currency = this.host.getCurrencyCode2()
                // Three items, each with quantity 1.0 in the host currency at rate 1.0; the last
                // argument is false here, where bill3 passes true.
                var bill4 = Bill.create2(vehicle.id, 94628.0, bill2Date.timeInMillis, this.host.context.getString(R.string.pickup_truck), Arrays.asList(
                    BillItem.create(this.host.context.getString(R.string.litres_90), 1.0, 39.5, bill4Currency, 1.0, listOf(this.host.context.getString(R.string.fuel_expense_category))),
                    BillItem.create(this.host.context.getString(R.string.current_of_octane_75), 1.0, 9.9, bill4Currency, 1.0, listOf(this.host.context.getString(R.string.fuel_expense_category))),
                    BillItem.create(this.host.context.getString(R.string.grade_1), 1.0, 16.9, bill4Currency, 1.0, listOf(this.host.context.getString(R.string.parts_expense_category)))
                ), false)
                // bill4 is dated today's midnight, because bill2Date has not been moved yet.
                this.host.unitsProvider.save(bill4).blockingAwait()
                // Runs only after bill4 is built, so bill4 keeps today's midnight while rem5 gets
                // midnight two days ago; moving this line above bill4 would shift the bill too.
                bill2Date.add(Calendar.DATE, -2)
                // Reminder dates come from the calendars above: rem5 two days back, rem6 eight
                // months and eight days ahead, and the third two weeks ahead. Readings such as
                // 109628 are passed as raw numbers, with no metric conversion.
                var rem5 = Reminder.create(vehicle.id, this.host.context.getString(R.string.million_years_of_user_reminder), false, bill2Date.timeInMillis, true, 109628L, false, 1, true, 20000L, false, true, 500L, false, true)
                var rem6 = Reminder.create(vehicle.id, this.host.context.getString(R.string.extra_time_reminder), true, rem1Date.timeInMillis, false, 96300L, true, 1, false, 20000L, true, false, 500L, true, false)
                var reminders = arrayListOf<Reminder>(
                    rem5, rem6, Reminder.create(vehicle.id, this.host.context.getString(R.string.extra_distance_reminder), true, rem2Date.timeInMillis, true, 100000L, true, 2, true, 40000L, true, true, 1000L, true, true)
                )
                // All three reminders go in one saveAll call, awaited like the fills and bills.
                this.host.userDao.saveAll(reminders).blockingAwait()
            }

            // Mode 1 sets only name, mileage flag, currency and creation time; id, fuel unit and
            // every other field keep whatever Vehicle() gives them.
            1 -> {
                this.host.resetUnits()
                var currency2 = this.host.getCurrencyCode2()
                var metric4 = !this.host.isImperialCountry()
                var vehicle2 = Vehicle()
                vehicle2.name = this.host.context.getString(R.string.default_car_name)
                vehicle2.isMileageMetric = metric4
                vehicle2.currencyIsoSymbol = currency2
                // created is the real clock time here, not TripSaver.SEED as in mode 0.
                vehicle2.created = System.currentTimeMillis()
                this.host.appUserProvider.saveTask(vehicle2)
                // Unlike mode 0, vehicle tags are added as well; all three tag calls read
                // vehicle2.id after saveTask.
                this.host.tagCustomDao.addVehicleTags(vehicle2.id)
                this.host.tagCustomDao.addRevenueTags(vehicle2.id)
                this.host.tagCustomDao.addTripTags(vehicle2.id)
            }

            else -> {
                // Any other mode value writes no records at all.
                this.host.resetUnits()
            }

        }
    }
}
