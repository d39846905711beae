package tripreport

import app.di.factory.TripReportRepository
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.report.TripReportDef

// The fiscal edit screen's presenter (FiscalEditActivity/FiscalEditFragment inject it as
// ReportActions) was lost; written with what those callers use: the definition handed in through
// EXTRA_MODEL (its fiscal year and rates) is saved when the screen saves.
class FiscalEditPresenter @Inject constructor(val reportDao: TripReportRepository) : BasePresenter(), ReportActions {

    var report: TripReportDef? = null

    override fun setModel(item: ModelWithId?) {
        // A null model starts a new definition, as on the report edit screen.
        report = item as TripReportDef? ?: TripReportDef()
    }

    override fun refresh() {
        report?.let { reportDao.saveTask(it) }
    }
}
