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
import c5.a0_2
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.android.arch.dagger.DaggerFragmentHost
import pl.taltaza.motolog.app.ui.preference.FillUpPreferenceFragment

/**
 * Subclasses are injected only when attached to a BaseActivity; under any other host
 * injectedContext stays uninitialised, and reading it throws UninitializedPropertyAccessException.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat(), DaggerFragmentHost {

    @Inject
    lateinit var injectedContext: Context

    /**
     * @return lifecycle observer or null (default) if lifecycle observer is not needed
     */
    open fun createLifecycleObserver(): ResumeListener? = null

    fun <T> bindObservable(observable: Q4.s_2<T>) =
        observable.e(H4.c_2.a(J4.b(lifecycle)))

    fun <T> bindMaybe(single: Q4.l_2<T>) =
        single.f(H4.c_2.a(J4.b(lifecycle)))

    fun <T> bindSingle(single: a0_2<T>) =
        single.i(H4.c_2.a(J4.b(lifecycle)))

    /**
     * Subscribes to [showFileSelectionFragmentSubject] scoped to this fragment's lifecycle
     * and passes every emission to [onShowFileSelection].
     */
    fun <T> observeShowFileSelection(
        showFileSelectionFragmentSubject: Q4.s_2<T>,
        onShowFileSelection: (T) -> Unit
    ) {
        bindObservable(showFileSelectionFragmentSubject.F(S4.a_2.a())).a { onShowFileSelection(it) }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            inject((activity as BaseActivity).component)
        }
    }

    @CallSuper
    final override fun onDestroy() {
        super.onDestroy()
        // createLifecycleObserver() is called again here, so it must return the same instance it
        // returned in onViewCreated; a fresh instance would not match the one added, and that one
        // would stay registered.
        createLifecycleObserver()?.let {
            lifecycle.removeObserver(it)
        }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This adds to the fragment's lifecycle, not the view's, so the observer is removed only
        // in onDestroy.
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
            fragment.findPreference<Preference>(key)
                .also {
                    if (it is ListPreference) {
                        // Keys become the shown labels and values the stored values; both come
                        // from the same map, so their positions line up.
                        it.entries = map.keys.toTypedArray()
                        it.entryValues = map.values.toTypedArray()
                        // The summary is the label whose value equals the current value, else the
                        // first label; an empty map makes first() throw NoSuchElementException.
                        it.summary = (map.toList().find { pair -> pair.second == it.value }
                            ?: map.toList().first()).first
                        it.onPreferenceChangeListener =
                            PreferenceSummaryListener(map)
                    }
                }
        }
    }
}
