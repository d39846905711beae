/*
 * Hosts a RecyclerView list screen. onCreateView inflates a view binding chosen by the layout id,
 * and onViewCreated builds an ItemAdapter from the activity's component and attaches it with a
 * layout manager. Each list a stream passed to the subscribe helpers emits is moved to the main
 * thread, bound to the lifecycle, and replaces the adapter's items through a ListSubmitter. The
 * adapter and binding are lateinit, so the helpers must not be used before onViewCreated.
 */
package pl.taltaza.motolog.app.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.recycler.ItemAdapter
import app.di2.ComponentHolder
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.bind.MultiTypeHolder
import app.views.FourViewBinding
import pl.taltaza.android.arch.dagger.BaseActivity

abstract class BindingAdapterFragment constructor(
        // layout resource id; selects which binding gets inflated
        private val layoutId: Int = 2131558693
) : LifecycleObserverFragment() {

    lateinit var adapter: ItemAdapter
    lateinit var binding: ActivityViews

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Any id other than the two listed falls back to the FourViewBinding wrapper, so only the
        // default id yields the MultiTypeHolder binding.
        binding = when (layoutId) {
            2131558693 ->
                RecyclerFragmentBindingWrapper(
                        MultiTypeHolder.inflate(inflater))
            2131558697 ->
                RecyclerWithCoordinatorFragmentBindingWrapper(
                        FourViewBinding.inflate(inflater))
            else -> RecyclerWithCoordinatorFragmentBindingWrapper(
                    FourViewBinding.inflate(inflater))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both casts throw if the host activity is not a BaseActivity or its componentOnCreate is
        // not a ComponentHolder.
        adapter = ItemAdapter((activity as BaseActivity).componentOnCreate
                as ComponentHolder, 0)
        binding.recyclerView.adapter = adapter
        // The cast below requires the recycler's item animator to be a SimpleItemAnimator, as the
        // default DefaultItemAnimator is.
        binding.recyclerView.layoutManager = createLayoutManager()
        (binding.recyclerView.itemAnimator as SimpleItemAnimator)
                .supportsChangeAnimations = false
    }

    /**
     * Called on each view creation, so an override should return a new manager every time.
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager
            = LinearLayoutManager(context)

    /**
     * Each emitted list replaces the adapter's whole item list on the main thread.
     */
    fun subscribeItems(observable: Flowable<out List<Any>>) {
        observable.observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe { items -> ListSubmitter(this, 1).invoke(items) }
    }

    /**
     * ListSubmitter gets arity 0 here and 1 in subscribeItems; both arities call setItems the same
     * way.
     */
    fun subscribeItemsSingle(observable: Observable<out List<Any>>) {
        observable.observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe { items -> ListSubmitter(this, 0).invoke(items) }
    }

    // The on-the-road sub-screens hand their rows under this name.
    fun subscribeObservable(observable: Observable<out List<Any>>) = subscribeItemsSingle(observable)

    // The region screen hands its rows (a loading row, then the combined list) under this name.
    @Suppress("UNCHECKED_CAST")
    fun bindObservable(observable: Observable<out Any>) = subscribeItemsSingle(observable.map { it as List<Any> })

    /** The progress view of the screen's layout, where it has one, follows [show]. */
    fun showProgressIndicator(show: Boolean) {
        // Layouts without a progress_bar view yield null, so the call does nothing there.
        binding.root.findViewById<View>(pl.taltaza.motolog.R.id.progress_bar)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    // The list screens call the helpers above under these names.
    fun observe(flowable: Flowable<out List<Any>>) = subscribeItems(flowable)

    fun observeState(observable: Observable<out List<Any>>) = subscribeItemsSingle(observable)

    fun <T : Any> observe(observable: Observable<T>, callback: (T) -> Unit) =
            subscribeObservable(observable, callback)

    // The tag list screens call these names: their rows, and a stream's events on the main thread
    // while the screen lives.
    fun bindTags(flowable: Flowable<out List<Any>>) = subscribeItems(flowable)

    /**
     * Returns the main-thread, lifecycle-bound stream without subscribing; the caller subscribes.
     * bindToView and unbind return the same stream.
     */
    fun <T : Any> subscribe(observable: Observable<T>) = observable.observeOn(AndroidSchedulers.mainThread()).bindToLifecycle()

    fun <T : Any> bindToView(observable: Observable<T>) = subscribe(observable)

    fun <T : Any> unbind(observable: Observable<T>) = subscribe(observable)

    /**
     * Throws if called before onCreateView has set the binding.
     */
    fun binding(): ActivityViews = binding
}
