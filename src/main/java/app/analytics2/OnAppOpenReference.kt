package app.analytics2

/**
 * Holds no state, so the shared instance can be reused instead of creating new ones.
 */
class OnAppOpenReference: (ListItemWrapper) -> Unit {

    companion object {
        val instance = OnAppOpenReference()
    }

    override fun invoke(p1: ListItemWrapper) {
        p1.onAppOpen()
    }
}
