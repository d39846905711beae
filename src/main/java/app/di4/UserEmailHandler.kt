package app.di4

import android.content.Context
import app.user2.AuthStateHolder
import javax.inject.Inject

/**
 * Holds the injected context, email sender and auth state; no members.
 */
internal class UserEmailHandler @Inject constructor(
    private val context: Context,
    private val sendEmailCall: EmailSendCall,
    private val appUserProvider: AuthStateHolder
) : UserEmailSource
