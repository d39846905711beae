/*
 * Hosts the main Compose screen. onCreate applies dark mode, records itself in MainActivityHolder,
 * sets the content and passes the launch intent to MainUiState. Later intents arrive through
 * onNewIntent, which marks the state as no longer cold before dispatching. Each onResume
 * recomputes the location permission level and stores it, so changes made in system settings are
 * picked up.
 */
package pl.taltaza.motolog.app.uicompose

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import core.LocationPermissionUpdater
import kotlinx.coroutines.launch
import logging.logDebug
import logtag.LogTagOwner
import navigation.MainUiState
import org.koin.android.ext.android.inject
import permissions.hasBackgroundLocationPermission
import permissions.hasPermission
import settings.ThemeHolder
import trip.LocationPermission
import ui.MainActivityHolder
import util.tagOf

class MotoMainComposeActivity : ComponentActivity(), LogTagOwner {

    private val permissionHolder: LocationPermissionUpdater by inject()

    private val themeHolder: ThemeHolder by inject()

    private val uiState = MainUiState()

    override val logTag: String
        get() = tagOf(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the mode is in place before the activity is created;
        // the lambda reports whether the system configuration is currently in night mode.
        themeHolder.themeChanged.value.let { theme ->
            MainActivityHolder.applyDarkMode(
                this,
                theme.darkMode {
                    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                        Configuration.UI_MODE_NIGHT_YES
                }
            )
        }
        super.onCreate(savedInstanceState)
        // Holds this activity until onDestroy clears it.
        MainActivityHolder.activity = this
        // isNavigationBarContrastEnforced only exists from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }

        setContent {
            MotoMainScreen(this@MotoMainComposeActivity)
        }

        lifecycleScope.launch {
            uiState.dispatch(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        val permission = permissionHolder
        val context = permission.contextProvider.context

        // Fine location plus background gives ALWAYS, fine location alone gives WHEN_IN_USE, and
        // anything else, coarse-only included, gives DENIED.
        val permissions = if (hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (hasBackgroundLocationPermission(context)) LocationPermission.ALWAYS else LocationPermission.WHEN_IN_USE
        } else {
            LocationPermission.DENIED
        }

        permission.permissionStore.setLocationPermission(permissions)
    }

    override fun onDestroy() {
        super.onDestroy()
        MainActivityHolder.activity = null
    }

    override fun onNewIntent(intent: Intent) {
        logDebug(tagOf(this), "onNewIntent | data: ${intent.data}")
        super.onNewIntent(intent)
        lifecycleScope.launch {
            // Set before dispatch so the state treats this intent as arriving in an already
            // running activity.
            uiState.cold = false

            uiState.dispatch(intent)
        }
    }
}
