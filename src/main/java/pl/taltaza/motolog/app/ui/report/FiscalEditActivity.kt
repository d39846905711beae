package pl.taltaza.motolog.app.ui.report

import J6.BaseActivityComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import X6.MotoActivityComponentImpl
import android.os.Bundle
import javax.inject.Inject
import tripreport.ReportActions
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.PresenterActivity

class FiscalEditActivity : PresenterActivity() {

    @Inject
    lateinit var presenter: ReportActions

    public override fun providePresenter(): BasePresenter {
        return presenter
    }

    /**
     * Fields are filled only when the component is a MotoActivityComponent. Otherwise presenter
     * stays uninitialized, and providePresenter throws.
     */
    public override fun inject(component: Any) {
        val activityComponent = (component as BaseActivityComponent) as? MotoActivityComponent
        if (activityComponent != null) {
            val componentImpl = activityComponent as MotoActivityComponentImpl

            val appComponent = componentImpl.appComponent
            lazyContext = L4.b.a(appComponent.contextProvider)
            lazyActivityHelper = L4.b.a(appComponent.activityHelperProvider)
            lazyActivityService = L4.b.a(appComponent.activityServiceProvider)

            val presenterComponent = componentImpl.presenterComponent
            presenter = presenterComponent.fiscalEditPresenterProvider.get() as ReportActions
        }
    }

    public override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.bare_root)
        // Added only on first creation. After recreation the fragment manager restores the
        // fragment, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content_id, FiscalEditFragment(), "FISCAL_EDIT_FRAGMENT_TAG")
                    .commit()
        }
    }

    companion object {
    }
}
