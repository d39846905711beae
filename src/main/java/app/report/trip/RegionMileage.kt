/*
 * Holds one region identifier paired with its distance as an immutable value.
 */
package app.report.trip

/**
 * Equality and hashing compare both fields together.
 */
data class RegionMileage(val isoId: String, val distance: Double)
