/*
 * Base fragment that takes its injected fields from the hosting BaseActivity's graph when
 * attached. It also offers helpers that observe Rx streams on the main thread while the fragment's
 * lifecycle allows. Each subscribe helper chains observeOn, the matching bindToLifecycle extension
 * and subscribe, and passes every item to the callback. hiddenState follows onHiddenChanged.
 */
package pl.taltaza.android.arch.dagger

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.FlowableSubscribeProxy
import com.uber.autodispose.MaybeSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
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

    /**
     * It is set by inject in onAttach only when the host is a BaseActivity; otherwise reading it
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var injectedContext: Context

    /**
     * It starts at false, so a new subscriber at once sees the fragment as shown, and then
     * receives each onHiddenChanged value.
     */
    val hiddenState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * These use the fragment's lifecycle, not its view's: a subscription made in onStart ends at
     * onStop, and one made in onResume ends at onPause.
     */
    fun <T> Flowable<T>.bindToLifecycle(): FlowableSubscribeProxy<T> =
            `as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(lifecycle)))

    fun <T> Maybe<T>.bindToLifecycle(): MaybeSubscribeProxy<T> =
            `as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(lifecycle)))

    fun <T> Observable<T>.bindToLifecycle(): ObservableSubscribeProxy<T> =
            `as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(lifecycle)))

    fun <T> subscribeFlowable(
            flowable: Flowable<T>,
            callback: (data: T) -> Unit
    ) {
        flowable.observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe { item ->
                    callback(item)
                }
    }

    fun <T> subscribeObservable(
            observable: Observable<T>,
            callback: (data: T) -> Unit
    ) {
        observable.observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe { item ->
                    callback(item)
                }
    }

    fun <T : Any> subscribeSubject(
            subject: Observable<T>,
            callback: (data: T) -> Unit
    ) {
        // hide() wraps the subject, so nothing down the chain can cast it back and push values
        // into it.
        subject.hide().observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe { data ->
                    callback(data)
                }
    }

    fun <T : Any> subscribeRelay(
            relay: Flowable<T>,
            callback: (data: T) -> Unit
    ) {
        relay.hide().observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe { data ->
                    callback(data)
                }
    }

    /**
     * onAttach runs before onCreate, so the injected fields are ready there, taken from the same
     * graph the activity injected itself with.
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
        hiddenState.onNext(hidden)
    }
}
