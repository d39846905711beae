package pl.taltaza.motolog.app.ui.export

import android.os.Bundle
import android.view.View
import app.di2.UiComponent
import app.export.CsvExporter
import app.export.ExportPresenter
import app.export.VehicleItem
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment

/**
 * Fragment of the data export screen.
 */
class ExportDataFragment : ToolbarBindingFragment() {
    @Inject
    lateinit var presenter: ExportPresenter
    /**
     * as? skips injection when the component is not a UiComponent, instead of throwing.
     */
    override fun injectDependencies(motoActivityComponent: MotoActivityComponent) {
        (motoActivityComponent as? UiComponent)?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar?.setTitle(R.string.title_settings)
    }

    override fun onResume() {
        super.onResume()
        // The row of the vehicle to export; picking it starts the export. The lost mapping (an
        // R8-merged function) also joined the screen's text and loading state into the rows.
        observe((presenter as CsvExporter).vehicles.map { listOf(VehicleItem(it)) })
    }

    companion object {
        fun newInstance(): ExportDataFragment = ExportDataFragment()
    }
}
