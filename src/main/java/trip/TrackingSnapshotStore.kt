package trip

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The latest tracking snapshot, for the foreground tracking service to follow (null before the
 * first).
 */
object TrackingSnapshotStore {
    val snapshots = MutableStateFlow<TrackingSnapshot?>(null)
}
