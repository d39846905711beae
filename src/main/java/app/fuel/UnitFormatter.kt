/*
 * Turns stored unit preferences and raw values into display text, and converts numbers between
 * metres or metres per second and the units the user chose. The companion object holds stateless
 * label builders that take a Context as a parameter. The instance methods read the current choices
 * from the injected PreferenceStore on every call, then delegate label building to the companion
 * and unit arithmetic to FuelUnitConstants. Nothing is cached, so a changed preference shows up on
 * the next call, and the two observable methods emit it again as it changes.
 */
package app.fuel

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.content.SharedPreferences
import org.threeten.bp.temporal.ChronoUnit as TimeUnit
import pl.taltaza.motolog.app.R
import io.reactivex.Observable
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import java.util.Locale
import javax.inject.Inject
import pathutil.FuelUnitConstants

class UnitFormatter @Inject constructor() {
    /**
     * Filled by injection after construction; calling any method that reads context, preferences
     * or rxPref before injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var context: Context
    @Inject lateinit var preferences: SharedPreferences
    @Inject lateinit var rxPref: PreferenceStore

    /**
     * Needs no injected state, so callers without an instance can use it; each helper that needs
     * resources takes the Context as an argument.
     */
    companion object UnitLabels {
        /** [value] as a number, or [fallback] when it is none (the trip filter row's fields). */
        fun parseDoubleOrDefault(value: String?, fallback: Double): Double = value?.toDoubleOrNull() ?: fallback

        /**
         * Join a list of strings using the given separator.
         */
        fun join(separator: String, strings: List<String>): String {
            // An empty list gives an empty string, and a single item gives that item with no
            // separator.
            val sb = StringBuilder()
            // Marks the first item so the separator goes only between items, never before the
            // first or after the last.
            var first = true
            for (s in strings) {
                if (!first) sb.append(separator)
                sb.append(s)
                first = false
            }
            return sb.toString()
        }

        /**
         * Describe the span between two epoch-millisecond timestamps using at most the two
         * largest non-zero units (years, months, days, hours, minutes, seconds).
         */
        fun formatTimeSpan(timestampA: Long, timestampB: Long, context: Context): String {
            // Ordering the two arguments makes the result the same whichever timestamp comes
            // first; equal timestamps give zero in every unit and so an empty string.
            val earlier = minOf(timestampA, timestampB)
            val later = maxOf(timestampA, timestampB)

            // Both ends use UTC, so month and year lengths follow the calendar in UTC and not the
            // device zone.
            val startDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(earlier), ZoneId.of("UTC"))
            val endDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(later), ZoneId.of("UTC"))

            val timeUnits = listOf(
                TimeUnit.YEARS,
                TimeUnit.MONTHS,
                TimeUnit.DAYS,
                TimeUnit.HOURS,
                TimeUnit.MINUTES,
                TimeUnit.SECONDS,
            )

            // Each unit counts only what the larger units left over: after the whole years are
            // counted, the start moves forward by them before months are counted, and so on down
            // to seconds. Time under one second is dropped.
            var remainingStart = startDateTime
            // associateWith keeps insertion order, so the map stays ordered from years down to
            // seconds, which the take(2) below relies on.
            val unitValues = timeUnits.associateWith { unit ->
                val value = remainingStart.until(endDateTime, unit)
                remainingStart = remainingStart.plus(value, unit)
                value
            }

            // Zero units are skipped, so the two parts shown need not be adjacent; for example, 1
            // day and 5 seconds gives days and seconds.
            val nonZeroUnits = unitValues.filter { it.value > 0 }

            // Trace for a span of 90,061,000 ms: the counts are 0 years, 0 months, 1 day, 1 hour,
            // 1 minute and 1 second, so the text is "1 <days>, 1 <hours>" and the minutes and
            // seconds are left out.
            val parts = nonZeroUnits.entries.take(2).map { (unit, value) ->
                val label = when (unit) {
                    TimeUnit.YEARS -> context.getString(R.string.time_unit_years)
                    TimeUnit.MONTHS -> context.getString(R.string.time_unit_months)
                    TimeUnit.DAYS -> context.getString(R.string.time_unit_days)
                    TimeUnit.HOURS -> context.getString(R.string.time_unit_hours)
                    TimeUnit.MINUTES -> context.getString(R.string.time_unit_minutes)
                    TimeUnit.SECONDS -> context.getString(R.string.time_unit_seconds)
                    else -> unit.toString()
                }
                "$value $label"
            }

            return parts.joinToString(", ")
        }

        /**
         * Format an epoch-millisecond timestamp into a relative phrase used in UI (past/future aware).
         */
        fun formatRelativeTime(epochMillis: Long, nowMillis: Long, context: Context): String {
            // Equal times take the "until" branch. Both branches can pass the arguments in the
            // same order because formatTimeSpan orders them itself.
            return if (nowMillis <= epochMillis) {
                context.getString(R.string.time_until_actor, formatTimeSpan(nowMillis, epochMillis, context))
            } else {
                context.getString(R.string.n_time_ago, formatTimeSpan(nowMillis, epochMillis, context))
            }
        }

        /**
         * Return a compact subscript representation for the denominators used in
         * rate labels (1 -> "", 10 -> "₁₀", 100 -> "₁₀₀", otherwise the plain number).
         */
        fun subscriptNumber(value: Int): String {
            // Only 1, 10 and 100 get special forms; for example, 1000 yields "1000" in plain
            // digits.
            return when (value) {
                1 -> ""
                10 -> "\u2081\u2080"
                100 -> "\u2081\u2080\u2080"
                else -> value.toString()
            }
        }

        /**
         * Get a friendly name for volume units.
         */
        fun getUnitName(context: Context, unitSymbol: String): String = getVolumeUnitName(context, unitSymbol)

        /**
         * Known symbols map to string resources; any other symbol is returned unchanged as its own
         * label.
         */
        fun getVolumeUnitName(context: Context, volUnitSymbol: String): String {
            return when (volUnitSymbol) {
                "litres" -> context.getString(R.string.unit_volume_litres)
                "uk_gal" -> context.getString(R.string.unit_volume_gallons_uk)
                "us_gal" -> context.getString(R.string.unit_volume_gallons_us)
                "kg"     -> context.getString(R.string.unit_volume_kilograms)
                "m3"     -> context.getString(R.string.unit_volume_cubic_meters)
                "gge"    -> context.getString(R.string.unit_volume_gge)
                "kwh"    -> context.getString(R.string.unit_volume_kwh)
                else     -> volUnitSymbol
            }
        }

        /**
         * Get the localized label for a distance unit symbol.
         */
        fun getLocalizedDistanceUnit(context: Context?, distanceUnitSymbol: String): String {
            // A null context skips the lookup and returns the raw symbol, so callers without a
            // Context still get some text.
            return context?.let {
                when (distanceUnitSymbol) {
                    "m" -> it.getString(R.string.unit_distance_meters)
                    "km" -> it.getString(R.string.unit_distance_kilometers)
                    "ft" -> it.getString(R.string.unit_distance_feet)
                    "mile" -> it.getString(R.string.unit_distance_miles)
                    else -> distanceUnitSymbol
                }
            } ?: distanceUnitSymbol
        }

        /**
         * Scale a UI measurement (dp) by the provided context density.
         */
        fun scaleByDensity(dp: Int, context: Context): Int {
            val metrics = context.resources.displayMetrics
            // DENSITY_DEFAULT is 160, so on a 480 dpi screen the factor is 3 and 10 dp gives 30.
            // The product is truncated, not rounded.
            val factor = metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
            return (dp * factor).toInt()
        }

        /**
         * Format a volume-per-distance label like "gal/100mi" or "kg/km".
         */
        fun formatVolumePerDistance(context: Context, num: Int, volUnitSymbol: String, distanceUnitSymbol: String): String {
            // The denominator goes between the slash and the distance label; for example, num 100
            // gives the volume label, "/", the subscript of 100 and then the distance label.
            val volLabel = getVolumeUnitName(context, volUnitSymbol)
            val distLabel = getLocalizedDistanceUnit(context, distanceUnitSymbol)
            return "$volLabel/${subscriptNumber(num)}$distLabel"
        }

        /**
         * Format a distance-per-volume label like "mi/gal" or "km/kg".
         */
        fun formatDistancePerVolume(context: Context, num: Int, distanceUnitSymbol: String, volUnitSymbol: String): String {
            // Only miles per one US gallon gets the single resource label; miles per UK gallon or
            // per 10 gallons still goes through the generic build below.
            if (distanceUnitSymbol.equals("mile") && num == 1 && volUnitSymbol.equals("us_gal")) {
                return context.getString(R.string.unit_efficiency_mpg)
            }
            val distLabel = getLocalizedDistanceUnit(context, distanceUnitSymbol)
            val volLabel = getVolumeUnitName(context, volUnitSymbol)
            return "$distLabel/${subscriptNumber(num)}$volLabel"
        }

        /**
         * Format a currency-per-distance label like "$/100mi".
         */
        fun formatCurrencyPerDistance(curr: Int, context: Context, distanceUnitSymbol: String): String {
            val distLabel = getLocalizedDistanceUnit(context, distanceUnitSymbol)
            // The currency part is a fixed text and does not depend on any currency preference.
            return "\$\u20ac\u00a5/${subscriptNumber(curr)}$distLabel"
        }

        /**
         * Generic per-distance label builder using format string: produces "%s/<num><distUnit>".
         */
        fun formatPerDistance(context: Context, num: Int, distanceUnitSymbol: String): String {
            val distLabel = getLocalizedDistanceUnit(context, distanceUnitSymbol)

            // The "%s" stays in the result as a format placeholder, so callers must pass this
            // string to a format call to fill in the numerator.
            return "%s/${subscriptNumber(num)}" + distLabel
        }

        /**
         * Format a distance-per-currency label like "mi/$".
         */
        fun formatDistancePerCurrency(curr: Int, context: Context, distanceUnitSymbol: String): String {
            val distLabel = getLocalizedDistanceUnit(context, distanceUnitSymbol)

            // Mirrors formatCurrencyPerDistance with the distance label as numerator.
            return "$distLabel/${subscriptNumber(curr)}\$\u20ac\u00a5"
        }

        /**
         * Format a distance rate label with a format placeholder, like "mi/%s".
         */
        fun formatDistanceRate(context: Context, num: Int, distanceUnitSymbol: String): String {
            val distLabel = getLocalizedDistanceUnit(context, distanceUnitSymbol)

            // As in formatPerDistance, "%s" is left for a later format call, here after the
            // denominator.
            return "$distLabel/${subscriptNumber(num)}%s"
        }
    }

    fun toDoubleOrZero(value: String?): Double {
        return toDoubleOr(value, 0.0)
    }

    /**
     * Blank or null input gives 0 without an exception. Text that is not an integer, such as
     * "12.5", is also caught and gives 0.
     */
    fun toIntOrZero(value: String?): Int {
        var result = 0
        if (value != null && value.length != 0) {
            try {
                result = value.toInt()
            } catch (e: Exception) {
            }
        }
        return result
    }

    fun toLongOrZero(value: String?): Long {
        var result = 0L
        if (value != null && value.length != 0) {
            try {
                result = value.toLong()
            } catch (e: Exception) {
            }
        }
        return result
    }

    /** The rate rows' name of [toDoubleOr]. */
    fun toDoubleOrDefault(value: String?, fallback: Double): Double = toDoubleOr(value, fallback)

    fun toDoubleOr(value: String?, fallback: Double): Double {
        var result = fallback
        if (value != null && value.length != 0) {
            try {
                result = value.toDouble()
            } catch (e: Exception) {
            }
        }
        return result
    }

    fun showKeyboard(context: Context?, view: View) {
        if (context != null) {
            // Focus must be on the view before showSoftInput, or the input method has no target to
            // attach to.
            view.requestFocus()
            // The safe cast leaves manager null when the service is not an InputMethodManager;
            // then the view is focused but no keyboard is asked for.
            val manager = context.getSystemService("input_method") as? InputMethodManager
            manager?.showSoftInput(view, 1)
        }
    }

    // Weekday line, then the date without year; the year is appended only when it is not the current one.
    fun formatDateLabel(context: Context, millis: Long): String {
        val dateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
        // The current year is taken in the system zone, the same zone used for dateTime, so both
        // years are compared in that zone.
        val otherYear = ZonedDateTime.now().year != dateTime.year
        val weekday = DateUtils.formatDateTime(context, millis, 32770)
        val date = DateUtils.formatDateTime(context, millis, 65560)
        if (otherYear) {
            return "$weekday\n$date\n${dateTime.year}"
        }
        return "$weekday\n$date"
    }

    fun formatHours(value: Long): String {
        // Gives total hours, not hours of the day; for example, 90,000,000 ms is 25 hours and
        // formats as "25". At least two digits are shown, so 3 hours gives "03".
        val hours = Duration.ofMillis(value).seconds / 3600L
        return String.format(Locale.US, "%02d", hours)
    }

    // the trip filter's duration fields (hours, minutes) in milliseconds; an empty field counts 0.
    fun parseDuration(hours: CharSequence, minutes: CharSequence): Long =
        ((hours.toString().toLongOrNull() ?: 0L) * 60L + (minutes.toString().toLongOrNull() ?: 0L)) * 60000L

    fun formatMinutesOfHour(value: Long): String {
        // Pairs with formatHours: 90,000,000 ms is 1500 minutes, and 1500 % 60 = 0 gives "00".
        val minutes = Duration.ofMillis(value).toMinutes() % 60
        return String.format(Locale.US, "%02d", minutes)
    }

    /**
     * Returns 0 when there is no context or theme; otherwise it returns the resource id the
     * attribute resolves to after following references.
     */
    fun resolveThemeAttribute(attr: Int, context: Context?): Int {
        if (context == null) {
            return 0
        }
        val theme: Resources.Theme = context.theme ?: return 0
        val value = TypedValue()
        theme.resolveAttribute(attr, value, true)
        return value.resourceId
    }

    /** The detail rows' name for [resolveThemeAttribute]. */
    fun resolveAttributeResourceId(attr: Int, context: Context?): Int = resolveThemeAttribute(attr, context)

    /** The reminder card's name for [resolveThemeAttribute]: the colour of an urgency colour attribute. */
    fun urgencyColor(attr: Int, context: Context?): Int = resolveThemeAttribute(attr, context)

    fun formatDuration(duration: Duration): String {
        // The parts are each taken from the whole duration, then reduced with % to their place.
        // For example, 90,061 s gives days 1, hours 25 % 24 = 1, minutes 1501 % 60 = 1 and seconds
        // 1.
        val seconds = duration.seconds
        val days = seconds / 86400L
        val hours = seconds / 3600L

        return when {
            days > 0L -> {
                String.format(
                    Locale.US,
                    context.getString(R.string.duration_format_long),
                    days,
                    hours % 24,
                    duration.toMinutes() % 60,
                    seconds % 60
                )
            }
            // Under a day, hours are not padded: 3725 s gives "1:02:05".
            hours > 0L -> {
                String.format(Locale.US, "%d:%02d:%02d", hours, duration.toMinutes() % 60, seconds % 60)
            }
            else -> {
                // Under an hour only minutes and seconds show: 65 s gives "01:05".
                String.format(Locale.US, "%02d:%02d", duration.toMinutes() % 60, seconds % 60)
            }
        }
    }

    // Format volume per distance with configured units
    fun formatFuelVolumePrice(fuelTypeGroup: FuelCategories.FuelCategory): String {
        // Compressed gas has its own volume-unit preference and electric is fixed to kWh; every
        // other category uses the general consumption volume unit.
        val volume = when (fuelTypeGroup) {
            FuelCategories.FuelCategory.COMPRESSED_GAS -> rxPref.consumptionGasVolumeUnit.get()
            FuelCategories.FuelCategory.ELECTRIC -> "kwh"
            else -> rxPref.consumptionVolumeUnit.get()
        }!!
        // This amount becomes the denominator, so 100 renders as volume per subscript 100 of the
        // distance unit.
        val volumeRef: Int = rxPref.consumptionDistanceAmount.get()
        val distanceUnit: String = rxPref.consumptionDistanceUnit.get()
        val perDistance = volumeRef
        return UnitLabels.formatVolumePerDistance(context, perDistance, volume, distanceUnit)
    }

    // Format fuel efficiency like "mi/gal"
    fun formatFuelEfficiency(fuelTypeGroup: FuelCategories.FuelCategory): String {
        // Efficiency has its own distance, amount and volume preferences, separate from the
        // consumption ones in formatFuelVolumePrice, so the two labels can use different units.
        val distanceUnit: String = rxPref.efficiencyDistanceUnit.get()
        val perVolume: Int = rxPref.efficiencyVolumeAmount.get()
        val volume = when (fuelTypeGroup) {
            FuelCategories.FuelCategory.COMPRESSED_GAS -> rxPref.efficiencyGasVolumeUnit.get()
            FuelCategories.FuelCategory.ELECTRIC -> "kwh"
            else -> rxPref.efficiencyVolumeUnit.get()
        }!!
        return UnitLabels.formatDistancePerVolume(context, perVolume, distanceUnit, volume)
    }

    /**
     * Read on every access, so it always reflects the current preference.
     */
    val distanceUnitName: String
        get() {
            val pref: String = rxPref.distanceUnit.get()
            return UnitLabels.getLocalizedDistanceUnit(context, pref)
        }

    /** The start of the next day in the system time zone, in epoch milliseconds. */
    fun getTodayEnd(): Long =
        java.time.LocalDate.now().plusDays(1L).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * Converts a fixed 64 dp to pixels, adding 0.5 to round: density 2.0 gives 128.5, which
     * becomes 128.
     */
    fun iconSizePx(): Int {
        val dp = 64
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * The reverse direction of toPreferredDistance: turns a value in the preferred unit into
     * metres.
     */
    fun fromPreferredDistance(value: Double): Double {
        val pref = rxPref.distanceUnit.get()
        return FuelUnitConstants.convert(value, pref, "m")
    }

    fun toPreferredDistance(value: Double): Double {
        val pref = rxPref.distanceUnit.get()
        return FuelUnitConstants.convert(value, "m", pref)
    }

    fun toPreferredDistanceRaw(value: Double): Double {
        val pref = rxPref.distanceUnit.get()
        return FuelUnitConstants.convertPrecise(value, "m", pref)
    }

    /**
     * The same as toPreferredDistance, for whole-metre inputs.
     */
    fun toPreferredDistanceLong(meters: Long): Double {
        val pref = rxPref.distanceUnit.get()
        return FuelUnitConstants.convert(meters.toDouble(), "m", pref)
    }

    fun toPreferredSpeed(meterPerSecond: Double): Double {
        // Distance and time are separate preferences, so for example miles with hours and metres
        // with seconds can both be chosen.
        val distPref = rxPref.speedDistanceUnit.get()
        val timePref = rxPref.speedTimeUnit.get()
        return convertSpeed(meterPerSecond, distPref, timePref)
    }

    /** A speed typed in the preferred units, in meters per second (the trip filter row's speed bounds). */
    fun speedToBaseUnits(value: Double): Double = fromPreferredSpeed(value)

    // Converts a speed in the preferred units back to meters per second.
    fun fromPreferredSpeed(value: Double): Double {
        val distPref: String = rxPref.speedDistanceUnit.get()
        val timePref: String = rxPref.speedTimeUnit.get()
        // Only the first four distance symbols are checked; an unmatched symbol leaves the value
        // unscaled before the fixed ×1000 below.
        var distValue = value
        for (i in 0 until 4) {
            if (distPref == FuelUnitConstants.distanceSymbols[i]) {
                distValue *= FuelUnitConstants.distanceFactorsA[i]
                break
            }
        }
        var finalValue = distValue * 1000
        // Only the first three time symbols are checked; an unmatched one leaves finalValue as it
        // is.
        for (j in 0 until 3) {
            if (timePref == FuelUnitConstants.timeSymbols[j]) {
                finalValue *= FuelUnitConstants.timeFactorsB[j]
                break
            }
        }
        // Negative results are clamped to 0, so a negative input never yields a negative speed.
        return maxOf(finalValue, 0.0)
    }

    /**
     * Reactive observable that emits the localized distance unit label whenever the
     * distance unit preference changes.
     */
    fun observeDistanceUnit(): Observable<String> =
        rxPref.distanceUnit.asObservable().map { distanceUnitSymbol: String ->
            UnitLabels.getLocalizedDistanceUnit(context, distanceUnitSymbol)
        }

    /**
     * Reactive observable that emits the speed unit label whenever the speed distance or
     * time unit preference changes.
     */
    fun observeUnitPairs(): Observable<String> =
        Observable.combineLatest(
            rxPref.speedDistanceUnit.asObservable(),
            rxPref.speedTimeUnit.asObservable()
        ) { distPref: String, timePref: String -> formatSpeedUnit(distPref, timePref) }

    /** The by-distance rate row's name of [distanceUnitLabel]. */
    fun distanceUnit(): String = distanceUnitLabel()

    fun distanceUnitLabel(): String {
        val pref: String = rxPref.distanceUnit.get()
        return UnitLabels.getLocalizedDistanceUnit(context, pref)
    }

    /** A distance in metres in the unit the user chose, metric or imperial (the gas station list's distances). */
    fun formatDistanceMetricOrImperial(meters: Long): String = formatDistance(meters)

    // Distance formatting function for frequent use
    fun formatDistance(meters: Long): String {
        // Both imperial symbols use the imperial branch; any other symbol, including "m" and
        // unknown ones, uses the metric branch.
        return when (rxPref.distanceUnit.get()) {
            "ft", "mile" -> {
                val feet = FuelUnitConstants.convert(meters.toDouble(), "m", "ft")
                // Short distances stay in whole feet: 100 m is about 328 ft and shows in feet,
                // while 200 m is over 500 ft and shows in miles with two decimals.
                if (feet < 500) {
                    "%.0f %s".format(feet, context.getString(R.string.unit_distance_feet))
                } else {
                    "%.2f %s".format(
                        FuelUnitConstants.convert(meters.toDouble(), "m", "mile"),
                        context.getString(R.string.unit_distance_miles)
                    )
                }
            }
            else -> if (meters < 1000) {
                "%.0f %s".format(meters.toDouble(), context.getString(R.string.unit_distance_meters))
            } else {
                "%.2f %s".format(
                    FuelUnitConstants.convert(meters.toDouble(), "m", "km"),
                    context.getString(R.string.unit_distance_kilometers)
                )
            }
        }
    }

    fun convertSpeed(mps: Double, speedDistanceUnitSymbol: String, speedTimeUnitSymbol: String): Double {
        // Dividing by 1000 comes before the unit factors, and fromPreferredSpeed multiplies by
        // 1000, so the two functions apply the same fixed scale in opposite directions.
        val baseMeters = mps / 1000
        var distValue = baseMeters
        // If no symbol matches, distValue stays at mps / 1000 with no distance factor applied.
        for (i in 0 until 4) {
            if (speedDistanceUnitSymbol == FuelUnitConstants.distanceSymbols[i]) {
                distValue = baseMeters * FuelUnitConstants.distanceFactorsB[i]
                break
            }
        }
        var finalValue = distValue
        // Unmatched time symbols leave the value without a time factor, and negative results are
        // clamped to 0 below.
        for (j in 0 until 3) {
            if (speedTimeUnitSymbol == FuelUnitConstants.timeSymbols[j]) {
                finalValue = distValue * FuelUnitConstants.timeFactorsA[j]
                break
            }
        }
        return maxOf(finalValue, 0.0)
    }

    /**
     * Return a localized speed unit label for the current preferences (e.g. "km/h").
     */
    val speedUnitLabel: String
        get() {
            val dist: String = rxPref.speedDistanceUnit.get()
            val time: String = rxPref.speedTimeUnit.get()
            return formatSpeedUnit(dist, time)
        }

    fun formatSpeedUnit(distanceUnitSymbol: String, timeUnitSymbol: String): String {
        // The time symbol is used as stored, with no localisation. Miles make a compact form, so
        // "h" gives "mph", and unknown distance symbols fall back to the kilometres label.
        return when (distanceUnitSymbol) {
            "mile" -> "mp$timeUnitSymbol"
            "km" -> "${context.getString(R.string.unit_distance_kilometers)}/$timeUnitSymbol"
            "ft" -> "${context.getString(R.string.unit_distance_feet)}/$timeUnitSymbol"
            "m" -> "${context.getString(R.string.unit_distance_meters)}/$timeUnitSymbol"
            else -> "${context.getString(R.string.unit_distance_kilometers)}/$timeUnitSymbol"
        }
    }

    fun getResourceUri(resId: Int): Uri {
        return Uri.parse("android.resource://${context.packageName}/$resId")
    }
}
