/*
 * Serializable bundle pairing sync debug data with trip-settings debug data.
 */
package pl.taltaza.motolog.app.debug

import java.io.Serializable

data class DebugInfo(val syncDebugInfo: SyncDebugInfo,
                     val tripSettingsDebugInfo: TripSettingsDebugInfo) : Serializable
