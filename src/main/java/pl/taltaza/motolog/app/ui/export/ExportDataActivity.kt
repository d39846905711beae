package pl.taltaza.motolog.app.ui.export

import android.content.Intent
import android.os.Bundle
import app.di2.UiComponent
import app.export.CsvExporter
import app.export.ExportPresenter
import app.fuel.ActivityNavigator
import app.lifecycle.ResumeListener
import app.tasks.ExportTask
import io.reactivex.rxkotlin.Flowables
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

/**
 * Hosts ExportDataFragment and feeds file-selection results into the injected ExportPresenter.
 */
class ExportDataActivity : LifecycleObserverActivity() {
    @Inject
    lateinit var presenter: ExportPresenter

    @Inject
    lateinit var navigationHelper: ActivityNavigator
    override fun getLifecycleObserver(): ResumeListener = presenter

    override fun injectComponent(motoActivityComponent: MotoActivityComponent) {
        (motoActivityComponent as? UiComponent)?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        // On recreation the fragment manager restores the fragment, so adding it again would
        // create a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, ExportDataFragment.newInstance())
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // File-selection events are bound again on every resume.
        // Each event carries the file name; the document the user creates comes back as request 29.
        bindFileSelection((presenter as CsvExporter).eventFlow) {
            ActivityNavigator.createDocument(this, "text/csv", it.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result carrying an Intent is handled; a missing Uri or no selected
        // vehicle ignores it.
        if (requestCode == 29 && resultCode == RESULT_OK && data != null) {
            val uri = data.data
            if (uri != null) {
                val exporter = presenter as CsvExporter
                exporter.boolSubject.onNext(true)
                val vehicle = exporter.currentVehicle
                // combineLatest emits once fills, trips and bills have each produced a value;
                // firstElement then takes that one combination and ends the subscription.
                if (vehicle != null) {
                    val fills = exporter.fillRep.observeItems(vehicle.id)
                        .observeOn(Schedulers.io())
                    val trips = exporter.trips
                        .observeOn(Schedulers.io())
                    val bills = exporter.billDetailProvider.observeBills(vehicle)
                        .observeOn(Schedulers.io())
                    // Takes one snapshot of fills, trips and bills for the export.
                    Flowables.combineLatest(fills, trips, bills)
                        .firstElement()
                        .subscribeOn(Schedulers.io())
                        .subscribe(ExportTask(presenter, uri, vehicle, 6))
                }
            }
        }
    }
}
