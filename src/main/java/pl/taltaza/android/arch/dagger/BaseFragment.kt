package pl.taltaza.android.arch.dagger

import android.content.Context
import androidx.fragment.app.Fragment
import javax.inject.Inject

/**
 * Base class for Fragments. Use it instead of the default one
 * whenever possible. It provides method for subscribing to
 * Flowables, Observables and Subjects.
 * It also provides access to Injection with Dagger.
 */
abstract class BaseFragment : Fragment(), DaggerFragmentHost {

    @Inject
    lateinit var injectedContext: Context

    val hiddenState: s5.b<Boolean> = s5.b.P(false)

    /**
     * Each overload ties its stream to this fragment's lifecycle before subscribing.
     */
    fun <T> c5.a0_2<T>.bindToLifecycle(): H4.s_2<T> =
            i(H4.c_2.a(J4.b(lifecycle)))

    fun <T> Q4.l_2<T>.bindToLifecycle(): H4.t_2<T> =
            f(H4.c_2.a(J4.b(lifecycle)))

    fun <T> Q4.s_2<T>.bindToLifecycle(): H4.u_2<T> =
            e(H4.c_2.a(J4.b(lifecycle)))

    /**
     * These helpers share one order: S4.a_2.a() is applied, then the stream is bound to the
     * lifecycle, then the callback runs for each item.
     */
    fun <T> subscribeFlowable(
            flowable: Q4.h_2<T>,
            callback: (data: T) -> Unit
    ) {
        flowable.B(S4.a_2.a())
                .bindToLifecycle()
                .a { item ->
                    callback(item)
                }
    }

    fun <T> subscribeObservable(
            observable: Q4.s_2<T>,
            callback: (data: T) -> Unit
    ) {
        observable.F(S4.a_2.a())
                .bindToLifecycle()
                .a { item ->
                    callback(item)
                }
    }

    fun <T : Any> subscribeSubject(
            subject: f5.G_2<T>,
            callback: (data: T) -> Unit
    ) {
        // Subjects and relays are wrapped first, with f5.x_2 and c5.D_2, before the same steps.
        f5.x_2(subject).n(S4.a_2.a())
                .bindToLifecycle()
                .a { data ->
                    callback(data)
                }
    }

    fun <T : Any> subscribeRelay(
            relay: p5.b<T>,
            callback: (data: T) -> Unit
    ) {
        c5.D_2(relay).n(S4.a_2.a())
                .bindToLifecycle()
                .a { data ->
                    callback(data)
                }
    }

    /**
     * Unlike the other bases this is not final, so overrides must call super or injection is
     * skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is BaseActivity) {
            val parentActivityComponent = (activity as BaseActivity).componentOnCreate
            inject(parentActivityComponent)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        hiddenState.d(hidden)
    }
}
