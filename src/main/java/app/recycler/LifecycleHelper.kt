package app.recycler

import androidx.fragment.app.Fragment
import javax.inject.Inject

/**
 * Injected into the main screen's list tabs (timeline, drive, dashboard). The drive tab calls
 * onViewCreated with itself once its view is made; the decompiled timeline tab shows no work done
 * there (its call is an empty scope), so nothing is done.
 */
class LifecycleHelper @Inject constructor() {

    fun onViewCreated(fragment: Fragment) {
    }
}
