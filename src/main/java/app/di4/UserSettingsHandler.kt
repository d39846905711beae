package app.di4

import android.content.Context
import android.net.Uri
import app.fuel.PreferenceStore
import app.user2.AuthStateHolder
import javax.inject.Inject
import pl.taltaza.motolog.app.R

/**
 * Holds the injected context, email sender, auth state and preferences.
 */
internal class UserSettingsHandler @Inject constructor(
    private val context: Context,
    private val sendEmailCall: EmailSendCall,
    private val appUserProvider: AuthStateHolder,
    private val rxPref: PreferenceStore
) : ContactTripSupportCall {

    /**
     * Opens the e-mail app with a message to support naming the user and the vehicle; subject and
     * message are URI-encoded for the mailto query, as ShareAppHandler does. (TripSettingsHandler
     * kind 2 holds a fuller generation of this body: debug upload, device data and the vehicle's
     * trip-detection settings, read through preference members that no longer exist.)
     */
    override fun contactTripSupport(vehicleId: String?) {
        val address = context.getString(R.string.share_feedback_motolog_email_address)
        val subject = Uri.encode(context.getString(R.string.contact_trip_support_email_subject))
        val message = Uri.encode(
            context.getString(R.string.contact_trip_support_email_message, appUserProvider.currentUser.id ?: "", vehicleId ?: "")
        )
        (sendEmailCall as EmailClient).sendEmail(address, subject, message)
    }
}
