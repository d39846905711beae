/*
 * Wraps an injected Context as a ContextProvider, adding no members of its own.
 */
package app.checks

import android.content.Context
import javax.inject.Inject

class ContextHolder @Inject constructor(private val context: Context):
    ContextProvider
