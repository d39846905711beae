package tripreport

// the report form's presenter type, as TripReportEditPresenter and the form's rows name it: the interface the
// graph binds to TripReportEditPresenter (ReportEvents)
typealias IndexedProvider = ReportEvents
