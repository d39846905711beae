/*
 * Hosts the bill editing fragment and forwards activity results to the bill edit presenter, which
 * the base PresenterActivity reaches through getPresenter.
 */
package pl.taltaza.motolog.app.ui.bill.edit

import android.content.Intent
import android.os.Bundle
import app.bill.edit.BillEditPresenter
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import javax.inject.Inject
import providers.LazyProviders
import app.fuel.ActivityNavigator
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.app.ui.common.PresenterActivity

class BillEditActivity : PresenterActivity() {

    /**
     * The JvmName keeps this property's generated getter from clashing with the getPresenter()
     * override, which would have the same JVM name and no parameters.
     */
    @Inject @get:JvmName("getBillEditPresenter") lateinit var presenter: BillEditPresenter
    @Inject lateinit var toolbarSetup: ActivityNavigator

    override fun inject(injector: Any?) {
        (injector as MotoActivityComponent).inject(this)
    }

    override fun getPresenter(): ModelPresenter {
        return presenter
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result intent's data URI reaches the presenter, and a null intent passes null.
        presenter.handleActivityResult(requestCode, resultCode, data?.data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.simple_container_view)
        // The tag lets the fragment be looked up again by BillEditFragment.TAG, and the check
        // keeps recreation from adding a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.page_container, BillEditFragment(), BillEditFragment.TAG)
                    .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.attachmentPresenter.attach(this)
    }
}
