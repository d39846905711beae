/*
 * Shows an action snackbar on the requester's activity and view, whose action runs RequesterAction
 * variant 3, and then runs onShown immediately; attach must have run first.
 */
package pl.taltaza.motolog.app.ui.common

import app.ontheroad.settings.SettingsActionRunnable

/**
 * Shows the location snackbar for [requester], then runs [onShown].
 */
class SnackbarThenAction(val requester: PermissionRequester, val onShown: () -> Any?) : () -> Any {
    override fun invoke(): Any {
        SettingsActionRunnable.showActionSnackbar(requester.activity, 2131952718, 2131951949, requester.snackbarCoordinator, RequesterAction(requester, 3))
        onShown.invoke()
        return Unit
    }
}
