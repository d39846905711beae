/*
 * Holds an auto-mode setting for one vehicle and installation: enabled and recurring flags, a
 * since/until window with weekday names, and a trip mode id. vehicleId is lateinit, so reading it
 * before it is assigned throws.
 */
package pl.taltaza.motolog.common.model.tripautomode

import contract.AutoModeContract
import pl.taltaza.motolog.common.dal.ModelWithIdImpl
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class TripAutoMode : AutoModeContract, ModelWithIdImpl() {

    override lateinit var vehicleId: String

    var installationId: String? = null

    var isEnabled: Boolean = false

    var isRecurring: Boolean = false

    var since: Long = 0

    var until: Long = 0

    var sinceDayOfWeek: String = "SATURDAY"

    var untilDayOfWeek: String = "SUNDAY"

    var tripModeId: String = "DEFAULT_TRIP_MODE_ID"

    companion object {
        /**
         * Builds an enabled, non-recurring setting with the default trip mode id, taking the
         * vehicle's id and copying the given window and weekdays as they are.
         */
        fun create(
            vehicle: Vehicle,
            installationId: String,
            since: Long,
            until: Long,
            sinceDayOfWeek: String,
            untilDayOfWeek: String
        ): TripAutoMode {
            val request = TripAutoMode()

            request.vehicleId = vehicle.id
            request.installationId = installationId
            request.isEnabled = true
            request.isRecurring = false
            request.sinceDayOfWeek = sinceDayOfWeek
            request.since = since
            request.untilDayOfWeek = untilDayOfWeek
            request.until = until
            request.tripModeId = "DEFAULT_TRIP_MODE_ID"

            return request
        }
    }
}
