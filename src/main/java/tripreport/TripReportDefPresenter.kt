package tripreport

// the rate rows' presenter, as they name it: the fiscal screen's presenter
typealias TripReportDefPresenter = FiscalEditPresenter
