package app.di4

/** Opens this app's Play Store page (rate the app); bound to PlayStoreOpener. */
interface PlayStoreLinkOpener {
    fun openPlayStore()
}
