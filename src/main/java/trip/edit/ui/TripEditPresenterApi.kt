package trip.edit.ui

/** The trip form's presenter as its rows name it. */
typealias TripEditPresenterApi = TripEditPresenter
