package pl.taltaza.motolog.app.ui.common

import android.content.Context
import android.view.MenuItem
import app.fuel.ActivityNavigator
import app.logging.ErrorLogger
import app.mapping.ResultMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays
import pl.taltaza.motolog.common.dal.ModelWithId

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
    abstract val modelPresenter: ModelPresenter<M>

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
                modelPresenter.refresh()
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
        bindSingle(modelPresenter.deleteSubject).subscribe(
            ModelFragmentObserver(this, 0), ErrorLogger(24)
        )
        bindSingle(modelPresenter.refreshSubject).subscribe(
            ModelFragmentObserver(this, 1), ErrorLogger(25)
        )
        // Item updates are moved to the main thread before the consumer receives them.
        bindCompletable(modelPresenter.observeItems().observeOn(AndroidSchedulers.mainThread())).subscribe(
            ModelFragmentConsumer(this, 0), ErrorLogger(23)
        )
        // concatMap maps dialog results one at a time, keeping them in the order the relay emitted
        // them.
        bindSingle(
            confirmationDialogPresenter.positiveResults
                .concatMap(ResultMapper(17))
        ).subscribe(
            ModelFragmentConsumer(this, 1)
        )
        bindSingle(
            confirmationDialogPresenter.negativeResults
                .concatMap(ResultMapper(19))
        ).subscribe(
            ModelFragmentConsumer(this, 2)
        )
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
