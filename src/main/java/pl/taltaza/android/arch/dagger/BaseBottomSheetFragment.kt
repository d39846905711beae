package pl.taltaza.android.arch.dagger

import io.reactivex.subjects.BehaviorSubject
import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject

/**
 * Base class for Fragments which are shown as a bottom sheet dialog.
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment(), DaggerFragmentHost {

    @Inject
    lateinit var injectedContext: Context

    /**
     * This starts as false and receives every value passed to onHiddenChanged.
     */
    val hiddenState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Injection only happens under a BaseActivity. Otherwise injectedContext stays uninitialized
     * and reading it throws. The method is final so subclasses cannot skip it.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is BaseActivity) {
            inject((activity as BaseActivity).componentOnCreate)
        }
    }

    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        hiddenState.onNext(hidden)
    }

    /*
     * Expands the bottom sheet once it has been laid out.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new listener is added on each onViewCreated.
        view.viewTreeObserver.addOnGlobalLayoutListener(ExpandBottomSheetListener(this))
    }
}
