/*
 * Base activity that attaches an optional ResumeListener to its lifecycle. It also offers a helper
 * that delivers an observable's items on the main thread, bound to the activity's lifecycle.
 * Subclasses supply the listener by overriding getLifecycleObserver; the default null registers
 * nothing.
 */
package pl.taltaza.motolog.app.ui.common

import android.os.Bundle
import app.lifecycle.ResumeListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.taltaza.android.arch.dagger.BaseActivity

abstract class LifecycleObserverActivity : BaseActivity() {

    companion object {
        const val requestCode = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLifecycleObserver is called again in onDestroy, so it must return the same instance
        // both times for removeObserver to detach what was added.
        getLifecycleObserver()?.also {
            lifecycle.addObserver(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getLifecycleObserver()?.also {
            lifecycle.removeObserver(it)
        }
    }

    open fun getLifecycleObserver() : ResumeListener? {
        return null
    }

    // The import screen subscribes under this name (bound until the next pause).
    fun <T> subscribeWhileResumed(observable: Observable<T>, onNext: (T) -> Unit) = bindFileSelection(observable, onNext)

    fun <T> bindFileSelection(
        showFileSelectionFragmentSubject: Observable<T>,
        trackInterestedSubjects: (T) -> Unit
    ) {
        // Each emission reaches trackInterestedSubjects on the main thread, within the activity's
        // lifecycle binding.
        bindToLifecycle(showFileSelectionFragmentSubject.observeOn(AndroidSchedulers.mainThread()))
            .subscribe { item -> trackInterestedSubjects(item) }
    }
}
