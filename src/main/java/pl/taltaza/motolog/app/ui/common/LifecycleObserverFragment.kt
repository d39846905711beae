/*
 * Adds the ResumeListener from getLifecycleObserver, if any, to the fragment lifecycle in
 * onViewCreated and removes it in onDestroy.
 */
package pl.taltaza.motolog.app.ui.common

import android.os.Bundle
import android.view.View
import app.lifecycle.ResumeListener
import pl.taltaza.android.arch.dagger.BaseFragment

abstract class LifecycleObserverFragment: BaseFragment() {

    /**
     * Called at both add and removal; an override must return the same instance both times, or the
     * removal misses it.
     */
    open fun getLifecycleObserver(): ResumeListener? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getLifecycleObserver()?.let {
            lifecycle.addObserver(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        getLifecycleObserver()?.let {
            lifecycle.removeObserver(it)
        }
    }
}
