/*
 * Base for list screens that inflates ButtonGroupBinding, wires its RecyclerView to an ItemAdapter
 * and, while resumed, feeds presenter.items() into the adapter on the main thread. The fragment
 * callbacks set things up in order: onCreateView sets binding, onViewCreated builds adapter, and
 * onResume subscribes, so adapter exists before any list arrives. Subclasses supply presenter and
 * add their own subscriptions in onResume after calling super.
 */
package app.bill.timeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.di2.ComponentHolder
import app.fuel.ActivityNavigator
import app.fuel.UnitFormatter
import app.recycler.ItemAdapter
import app.consumers.ButtonGroupBinding
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import io.reactivex.android.schedulers.AndroidSchedulers as SchedulerProvider
import io.reactivex.Observable
import com.uber.autodispose.ObservableSubscribeProxy
import app.stats.VehiclePresenter as CurrentVehicleHolder

abstract class BaseListFragment : LifecycleObserverFragment() {

  /**
   * Injected fields are lateinit and throw UninitializedPropertyAccessException if read before
   * injection runs.
   */
  @Inject lateinit var currentVehicleHolder: CurrentVehicleHolder
  @Inject lateinit var navigationHelper: ActivityNavigator
  @Inject lateinit var dialogHelper: UnitFormatter

  /**
   * Subclasses decide which presenter backs the list; onResume reads it each time the screen
   * resumes.
   */
  abstract val presenter: ListPresenter
  lateinit var adapter: ItemAdapter
  lateinit var binding: ButtonGroupBinding

  final override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    setHasOptionsMenu(true)
  }

  final override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // The menu is inflated only while resumed; a call at any other time leaves it empty.
    if (isResumed) {
      inflater.inflate(R.menu.expense_filter_menu, menu)
    }
  }

  final override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    binding = ButtonGroupBinding.inflate(inflater)
    return binding.root as CoordinatorLayout
  }

  override fun onResume() {
    super.onResume()
    // Each resume makes a new subscription and onPause ends it, so lists are never submitted twice
    // by stacked subscriptions.
    bindLifecycle(presenter.items().observeOn(SchedulerProvider.mainThread()))
      .subscribe { adapter.submitList(it) }
  }

  /** Binds the stream to this fragment's lifecycle: subscribed in onResume, it ends in onPause. */
  fun <T> bindLifecycle(observable: Observable<T>): ObservableSubscribeProxy<T> = observable.bindToLifecycle()

  /**
   * Same as bindLifecycle, under another name.
   */
  fun <T> bindObservableLifecycle(observable: Observable<T>): ObservableSubscribeProxy<T> = bindLifecycle(observable)

  /**
   * Delegates to subscribeObservable inherited from LifecycleObserverFragment.
   */
  fun <T : Any> subscribeWhileResumed(observable: Observable<T>, callback: (T) -> Unit) =
    subscribeObservable(observable, callback)

  final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Throws ClassCastException unless the host is a BaseActivity whose componentOnCreate is a
    // ComponentHolder.
    adapter = ItemAdapter((activity as BaseActivity).componentOnCreate as ComponentHolder, 0)
    (binding.recyclerView as RecyclerView).setAdapter(adapter)
    (binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(context)
    ((binding.recyclerView as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
  }
}
