/*
 * Injectable SupportEmailSource holding a Context and EmailSendCall; declares no members of its
 * own.
 */
package app.di4

import android.content.Context
import javax.inject.Inject

public class SupportEmailHandler @Inject constructor(
    private val context: Context,
    private val sendEmailCall: EmailSendCall
) : SupportEmailSource
