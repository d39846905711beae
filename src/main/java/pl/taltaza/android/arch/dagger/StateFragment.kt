package pl.taltaza.android.arch.dagger

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.di2.ActivityComponent

/**
 * Retained fragment that keeps persistent state of BaseActivity when Activity gets destroyed on configuration change.
 */
class StateFragment : Fragment(), DaggerFragmentHost {
    var state: ActivityComponent? = null

    /**
     * retainInstance keeps this instance, and its state, across activity recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Make sure state will be kept between configuration changes
        retainInstance = true

        // If previous state is available, just use that one
        if (activity is BaseActivity && state == null) {
            // An existing state is kept. It is only filled from the activity's sessionHolder when
            // still null.
            state = (activity as BaseActivity).sessionHolder.value
        }
    }

    /**
     * With retainInstance this runs only when the fragment is really destroyed, not on rotation.
     * It throws if the activity is not a BaseActivity.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as BaseActivity).also { base ->
            for (listener in base.lifecycleListeners) listener.onDestroy()
        }
    }

    companion object
}
