package pl.taltaza.android.arch.dagger

/**
 * A presenter that lives as long as its screen; onDestroy is called when the screen is really
 * destroyed (not on a configuration change).
 */
interface LifecyclePresenter {
    fun onDestroy()
}
