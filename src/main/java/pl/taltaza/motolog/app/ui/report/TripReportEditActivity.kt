/*
 * Hosts TripReportFragment in the bare_root layout and hands out a TripReportEditPresenter as its
 * ModelPresenter. inject wires the lazy app-level values and the presenter by hand from the
 * component, in the same way as FiscalEditActivity.
 */
package pl.taltaza.motolog.app.ui.report

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import theme.ThemeProvider
import android.os.Bundle
import javax.inject.Inject
import tripreport.TripReportEditPresenter
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.app.ui.common.PresenterActivity

class TripReportEditActivity : PresenterActivity() {

    @Inject
    lateinit var reportPresenter: TripReportEditPresenter

    public override fun getPresenter(): ModelPresenter {
        return reportPresenter
    }

    /**
     * Only a MotoActivityComponent assigns anything; for any other component, reportPresenter
     * stays uninitialized and getPresenter throws UninitializedPropertyAccessException. The cast
     * to UiComponent throws if the component is not one.
     */
    public override fun inject(component: Any) {
        val activityComponent = component as? MotoActivityComponent
        if (activityComponent != null) {
            val componentImpl = activityComponent as UiComponent

            val appComponent = componentImpl.appComponent
            // DoubleCheck.lazy resolves each provider once, on its first get, and reuses the
            // result.
            appContext = dagger.internal.DoubleCheck.lazy(appComponent.contextProvider)
            settings = dagger.internal.DoubleCheck.lazy(appComponent.provider(pl.taltaza.android.arch.dagger.ViewHolderCreator::class.java))
            tracker = dagger.internal.DoubleCheck.lazy(appComponent.provider(ThemeProvider::class.java))

            val presenterComponent = componentImpl.presenterComponent
            reportPresenter = presenterComponent.provider(TripReportEditPresenter::class.java).get()
        }
    }

    public override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.bare_root)
        // Skipped on recreation, because the fragment manager restores the existing fragment;
        // adding it again would create a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content_id, TripReportFragment(), "TRIP_REPORT_EDIT_FRAGMENT_TAG")
                    .commit()
        }
    }

    companion object {
    }
}
