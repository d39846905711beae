/*
 * Serializable holder of a map from vehicle id to String-keyed nullable Long values.
 */
package pl.taltaza.motolog.app.debug

import java.io.Serializable

data class SyncDebugInfo(val vehicleIdToSyncModified: Map<String, Map<String, Long?>>) : Serializable
