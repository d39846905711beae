package pl.taltaza.motolog.app.ui.common

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import app.fuel.ActivityNavigator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays
import pl.taltaza.motolog.common.dal.ModelWithId
import timber.log.Timber

/**
 * Base fragment for editing [ModelWithId] models.
 * @param <M> Type of the edited model.
 */
abstract class BaseModelFragment<M : ModelWithId> : LifecycleObserverFragment() {
    @Inject
    lateinit var navigationHelper: ActivityNavigator

    @Inject
    lateinit var confirmationDialogPresenter: ResultRelays

    @Inject
    lateinit var ctx: Context
    /**
     * Subclasses supply the presenter whose delete, refresh and item streams are bound in
     * onResume.
     */
    abstract fun getModelPresenter(): ModelPresenter

    /**
     * Handles options menu item click.
     *
     * @param item Selected menu item.
     * @return `true` if item is handled, `false` otherwise.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true marks the refresh click as consumed, so it is not passed to other
            // handlers.
            R.id.menu_refresh -> {
                getModelPresenter().refresh()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Subscriptions are created again on every resume; the bind wrappers tie each one to this
     * fragment's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        val presenter = getModelPresenter() as BasePresenter
        presenter.deleteSubject.bindToLifecycle().subscribe(
            ExitDialogAction(this, 0), { Timber.e(it) }
        )
        presenter.refreshSubject.bindToLifecycle().subscribe(
            ExitDialogAction(this, 1), { Timber.e(it) }
        )
        // Item updates are moved to the main thread before the consumer receives them.
        (presenter.observeItems() as io.reactivex.Flowable<Boolean>).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle().subscribe(
            { ExitDialogResultHandler(this, 0).invoke(it) }, { Timber.e(it) }
        )
        // concatMap maps dialog results one at a time, keeping them in the order the relay emitted
        // them.
        // Each dialog result maps to its tag (RESULT_BUNDLE_TAG of the payload).
        (confirmationDialogPresenter.positiveResults as Observable<Bundle>)
            .concatMap { Observable.just(it.getString("RESULT_BUNDLE_TAG").orEmpty()) }
            .bindToLifecycle().subscribe { ExitDialogResultHandler(this, 1).invoke(it) }
        (confirmationDialogPresenter.negativeResults as Observable<Bundle>)
            .concatMap { Observable.just(it.getString("RESULT_BUNDLE_TAG").orEmpty()) }
            .bindToLifecycle().subscribe { ExitDialogResultHandler(this, 2).invoke(it) }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
