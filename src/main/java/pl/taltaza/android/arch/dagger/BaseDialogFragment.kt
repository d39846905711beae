package pl.taltaza.android.arch.dagger

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.Observable
import android.app.Activity
import androidx.fragment.app.DialogFragment

/**
 * Base class for Fragments which extend DialogFragment.
 * Use this class if your fragment should be shown as modal dialog.
 * If possible use @link [BaseFragment] instead.
 */
abstract class BaseDialogFragment : DialogFragment(), DaggerFragmentHost {

    fun <T> Observable<T>.bindToLifecycle(): ObservableSubscribeProxy<T> =
            `as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(lifecycle)))

    /**
     * Fields are injected only when the host is a BaseActivity. The method is final so subclasses
     * keep this step.
     */
    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        if (activity is BaseActivity) {
            val parentActivityComponent = (this.activity as BaseActivity).componentOnCreate
            inject(parentActivityComponent)
        }
    }
}
