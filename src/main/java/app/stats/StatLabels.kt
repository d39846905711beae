/*
 * Each function reads one label string resource through the given context, so the text follows
 * that context's locale; nothing is cached, so every call looks the resource up again.
 */
package app.stats

import android.content.Context
import pl.taltaza.motolog.app.R

/** The labels SwitchFunction's kinds 0 to 6 give for a context. */
fun labelVehicleAge(context: Context): String = context.getString(R.string.stat_label_vehicle_age)

fun washLabel(context: Context): String = context.getString(R.string.stat_label_wash)

fun vehicleLabel(context: Context): String = context.getString(R.string.stat_label_vehicle)

fun labelBrakeCost(context: Context): String = context.getString(R.string.stat_label_brake_cost)

fun totalLabel(context: Context): String = context.getString(R.string.stat_label_total)

fun labelServiceCount(context: Context): String = context.getString(R.string.stat_label_service_count)

fun labelEngineCost(context: Context): String = context.getString(R.string.stat_label_engine_cost)
