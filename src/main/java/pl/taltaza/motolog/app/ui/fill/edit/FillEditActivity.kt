/*
 * Hosts the fill editing screen. On first creation it adds the edit fragment under a fixed tag. On
 * each resume it subscribes five presenter streams to consumers: each stream is observed on the
 * main thread and tied to the lifecycle. Activity results go to the attachment presenter first.
 * Only results it does not take are checked for request 1 with RESULT_OK, which calls the
 * presenter's onResume again.
 */
package pl.taltaza.motolog.app.ui.fill.edit

import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import app.di2.UiComponent
import app.fuel2.FillEditActions as FillEditActivityConsumer
import app.fuel.ActivityNavigator
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.app.ui.common.PresenterActivity
import pl.taltaza.motolog.common.model.fill.Fill

/**
 * Activity that allows user to edit an existing or create a new [Fill] item.
 */
class FillEditActivity : PresenterActivity(), ActivityCompat.OnRequestPermissionsResultCallback {
    @Inject
    lateinit var fillEditPresenter: FillEditPresenter

    @Inject
    lateinit var navigationHelper: ActivityNavigator
    /**
     * A hard cast, so a component of any other type throws instead of skipping injection.
     */
    override fun inject(component: Any?) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun getPresenter(): ModelPresenter = fillEditPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would create a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, FillEditFragment.newInstance(), "FILL_EDIT_FRAGMENT_TAG")
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, before the stream subscriptions.
        fillEditPresenter.attachmentItemPresenter
            .showMenu(this)
        // Each subscription gets its own consumer instance with a distinct index, from 0 for
        // distance through 4 for station, so the five streams never share one consumer.
        bindToLifecycle(
            fillEditPresenter.torraTroPickerPresenter.observeDistance()
                .observeOn(AndroidSchedulers.mainThread())
        )
            .subscribe(FillEditActivityConsumer(this, 0))
        bindToLifecycle(
            fillEditPresenter.torraTroPickerPresenter.observeFills()
                .observeOn(AndroidSchedulers.mainThread())
        )
            .subscribe(FillEditActivityConsumer(this, 1))
        bindToLifecycle(
            fillEditPresenter.torraTroPickerPresenter.observeTrips()
                .observeOn(AndroidSchedulers.mainThread())
        )
            .subscribe(FillEditActivityConsumer(this, 2))
        bindToLifecycle(
            fillEditPresenter.locationSubject.observeOn(AndroidSchedulers.mainThread())
        )
            .subscribe(FillEditActivityConsumer(this, 3))
        bindToLifecycle(
            fillEditPresenter.stationSubject.observeOn(AndroidSchedulers.mainThread())
        )
            .subscribe(FillEditActivityConsumer(this, 4))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Attachment results are handled by the attachment presenter first.
        if (!fillEditPresenter.attachmentItemPresenter
                .handleActivityResult(requestCode, resultCode, if (data != null) data.data else null)
        ) {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                fillEditPresenter.onResume()
            }
        }
    }

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }
}
