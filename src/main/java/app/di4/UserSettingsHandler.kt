package app.di4

import android.content.Context
import app.fuel.PreferenceStore
import app.user2.AuthStateHolder
import javax.inject.Inject

/**
 * Holds the injected context, email sender, auth state and preferences; declares no members.
 */
internal class UserSettingsHandler @Inject constructor(
    private val context: Context,
    private val sendEmailCall: EmailSendCall,
    private val appUserProvider: AuthStateHolder,
    private val rxPref: PreferenceStore
) : ContactTripSupportCall
