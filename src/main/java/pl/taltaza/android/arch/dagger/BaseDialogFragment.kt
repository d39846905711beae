package pl.taltaza.android.arch.dagger

import android.app.Activity
import androidx.fragment.app.DialogFragment

/**
 * Base class for Fragments which extend DialogFragment.
 * Use this class if your fragment should be shown as modal dialog.
 * If possible use @link [BaseFragment] instead.
 */
abstract class BaseDialogFragment : DialogFragment(), DaggerFragmentHost {

    fun <T> Q4.s_2<T>.bindToLifecycle(): H4.u_2<T> =
            e(H4.c_2.a(J4.b(lifecycle)))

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
