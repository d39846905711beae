/*
 * Injectable holder for a Context and a NotificationConfig, with an empty companion.
 */
package app.tracking

import android.content.Context
import javax.inject.Inject

class TripNotifier @Inject constructor(
        val context: Context,
        val notificationProvider: NotificationConfig
) {
    companion object
}
