/*
 * Base for preference screens that injects its dependencies from the host activity, ties Rx
 * subscriptions to the fragment lifecycle and can register a ResumeListener observer. Injection
 * runs in onAttach. The observer is added in onViewCreated and removed in onDestroy, so a subclass
 * only overrides createLifecycleObserver. onAttach and onDestroy are final, and a subclass
 * overriding onViewCreated must call super.
 */
package pl.taltaza.motolog.app.ui.common

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.di.support.PreferenceSummaryListener
import app.lifecycle.ResumeListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.android.arch.dagger.DaggerFragmentHost
import pl.taltaza.motolog.app.ui.preference.FillUpPreferenceFragment

abstract class BasePreferenceFragment : PreferenceFragmentCompat(), DaggerFragmentHost {

    @Inject
    lateinit var injectedContext: Context

    /**
     * @return lifecycle observer or null (default) if lifecycle observer is not needed
     */
    open fun createLifecycleObserver(): ResumeListener? = null

    /**
     * Each bind method wraps the stream with AutoDispose, so a subscription made on the result is
     * disposed when the fragment lifecycle reaches the end event that matches the state it was
     * subscribed in.
     */
    fun <T> bindObservable(observable: Observable<T>) =
        observable.`as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(lifecycle)))

    fun <T> bindMaybe(single: Maybe<T>) =
        single.`as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(lifecycle)))

    fun <T> bindSingle(single: Single<T>) =
        single.`as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(lifecycle)))

    /**
     * Subscribes to [showFileSelectionFragmentSubject] scoped to this fragment's lifecycle
     * and passes every emission to [onShowFileSelection].
     */
    fun <T> observeShowFileSelection(
        showFileSelectionFragmentSubject: Observable<T>,
        onShowFileSelection: (T) -> Unit
    ) {
        // observeOn moves each emission to the main thread before the callback runs, whatever
        // thread the subject emits on.
        bindObservable(showFileSelectionFragmentSubject.observeOn(AndroidSchedulers.mainThread())).subscribe { onShowFileSelection(it) }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection is skipped for any other context, which leaves injectedContext uninitialised,
        // so reading it then throws.
        if (context is BaseActivity) {
            inject((activity as BaseActivity).componentOnCreate)
        }
    }

    @CallSuper
    final override fun onDestroy() {
        super.onDestroy()
        createLifecycleObserver()?.let {
            lifecycle.removeObserver(it)
        }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createLifecycleObserver()?.let {
            lifecycle.addObserver(it)
        }
    }

    companion object {

        @JvmStatic
        fun setupListPreference(
            fragment: FillUpPreferenceFragment,
            key: String,
            map: Map<String, String?>
        ) {
            // A missing key gives null, which fails the ListPreference check, so nothing is
            // changed.
            fragment.findPreference<Preference>(key)
                .also {
                    if (it is ListPreference) {
                        it.entries = map.keys.toTypedArray()
                        it.entryValues = map.values.toTypedArray()
                        // The summary is the label whose value equals the saved value, or else the
                        // first label. For example, with {"Litres" to "l", "Gallons" to "gal"}, a
                        // saved "gal" shows "Gallons" and no match shows "Litres". An empty map
                        // throws here.
                        it.summary = (map.toList().find { pair -> pair.second == it.value }
                            ?: map.toList().first()).first
                        it.onPreferenceChangeListener =
                            PreferenceSummaryListener(map)
                    }
                }
        }
    }
}
