/*
 * Injectable NavigationSource holding a Context and an ActivityNavigator; declares no members of
 * its own.
 */
package app.di4

import android.content.Context
import app.fuel.ActivityNavigator
import javax.inject.Inject

internal class NavigationHandler @Inject constructor(
    private val context: Context,
    private val navigationHelper: ActivityNavigator
) : NavigationSource
