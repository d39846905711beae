/*
 * Hosts the trip edit screen around a TripEditPresenter. inject takes the presenter and lazy app
 * objects from the component, and onCreate adds the tagged TripEditFragment. onResume subscribes
 * TripEditAction handlers to three streams of the presenter's torraTroPickerPresenter.
 * onActivityResult reloads the presenter after a successful result for request code 1.
 */
package pl.taltaza.motolog.app.ui.trip.edit

import pl.taltaza.motolog.app.R

import android.content.Intent
import android.os.Bundle
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import pl.taltaza.android.arch.dagger.ViewHolderCreator
import theme.ThemeProvider
import providers.LazyProviders
import io.reactivex.android.schedulers.AndroidSchedulers as SchedulerProvider
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.app.ui.common.PresenterActivity
import trip.edit.ui.TripEditAction
import trip.edit.ui.TripEditPresenter
import trip.edit.ui.TripEditPresenterBase

class TripEditActivity : PresenterActivity() {
    @Inject
    private lateinit var presenter: TripEditPresenterBase

    override fun inject(component: Any?) {
        // A component of any other type leaves every field unset, including presenter, which
        // getPresenter and onResume read.
        val motoActivityComponent = component as? MotoActivityComponent
        if (motoActivityComponent != null) {
            val uiComponent: UiComponent = motoActivityComponent as UiComponent
            val appComponent = uiComponent.appComponent
            this.appContext = LazyProviders.lazy(appComponent.context)

            this.settings = LazyProviders.lazy(appComponent.provider(ViewHolderCreator::class.java))
            this.tracker = LazyProviders.lazy(appComponent.provider(ThemeProvider::class.java))
            // The field is typed as the base presenter but filled from the TripEditPresenter
            // provider, which is what lets the later casts to TripEditPresenter succeed.
            presenter = uiComponent.provider(TripEditPresenter::class.java).get()
        }
    }

    override fun getPresenter(): ModelPresenter = presenter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes only reach the superclass.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val presenter: TripEditPresenter = presenter as TripEditPresenter
            presenter.reload()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_base_fragment)
        // This runs only on a first start; after recreation the fragment manager brings back the
        // fragment, which the tag identifies.
        if (savedInstanceState == null) {
            val transaction = this.supportFragmentManager.beginTransaction()
            val containerId = R.id.container
            val tripEditFragment = TripEditFragment()
            transaction.add(
                    containerId,
                    tripEditFragment,
                    "TRIP_EDIT_FRAGMENT_TAG"
            ).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each stream is moved to the main thread before TripEditAction receives it. The second
        // argument differs per stream: 0 for observerMileageStart, 1 for observeItemsChanges and 2
        // for observeDates. bindToLifecycle ties each subscription to this activity's lifecycle,
        // and since this code runs in every onResume, a new set is subscribed on each resume.
        val item = (presenter as TripEditPresenter).torraTroPickerPresenter.observerMileageStart()
        bindToLifecycle(
            item.observeOn(SchedulerProvider.mainThread())
        ).subscribe(
                TripEditAction(
                    this,
                    0
                )
            )
        val items = (presenter as TripEditPresenter).torraTroPickerPresenter.observeItemsChanges()
        bindToLifecycle(
            items.observeOn(SchedulerProvider.mainThread())
        ).subscribe(
                TripEditAction(
                    this,
                    1
                )
            )
        val dates = (presenter as TripEditPresenter).torraTroPickerPresenter.observeDates()
        bindToLifecycle(
            dates.observeOn(SchedulerProvider.mainThread())
        ).subscribe(
                TripEditAction(
                    this,
                    2
                )
            )
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
