package app.screen

import android.content.Context
import pl.taltaza.motolog.app.R
import javax.inject.Inject

/** The trips chart: the number of trips. */
class SettingsScreen @Inject constructor(context: Context, yAxisConfigProvider: IndexedProvider) :
    TripChartConfig(context, yAxisConfigProvider, R.string.stat_group_trip_count, { "" }, { it.size.toDouble() })

/** The distance chart: the trips' distance in the user's unit. */
class ConsumerAction @Inject constructor(context: Context, yAxisConfigProvider: ZoneIdHolder) :
    TripChartConfig(context, yAxisConfigProvider, R.string.text_distance, { it.distanceUnit }, { trips -> trips.sumOf { it.distanceInUserUnit } })

/** The duration chart: the trips' total duration in hours. */
class PredicateFunction @Inject constructor(context: Context, yAxisConfigProvider: ZoneIdHolder) :
    TripChartConfig(context, yAxisConfigProvider, R.string.text_duration, { "h" }, { trips -> trips.sumOf { it.totalDuration.toMillis() } / 3_600_000.0 })

/** The drive duration chart: the trips' driving time in hours. */
class FallbackPlanSupplier @Inject constructor(context: Context, yAxisConfigProvider: ZoneIdHolder) :
    TripChartConfig(context, yAxisConfigProvider, R.string.drive_computer_drive_duration_label, { "h" }, { trips -> trips.sumOf { it.driveDuration.toMillis() } / 3_600_000.0 })

/** The top speed chart: the highest speed of the trips. */
class TripTopSpeedProvider @Inject constructor(context: Context, yAxisConfigProvider: ZoneIdHolder) :
    TripChartConfig(context, yAxisConfigProvider, R.string.text_maxSpeed, { it.speedUnit }, { trips -> trips.maxOfOrNull { it.maxSpeedInUserUnit } ?: 0.0 })
