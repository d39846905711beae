package trip.edit.ui

import pl.taltaza.motolog.app.ui.common.ModelPresenter

/**
 * The trip edit presenter as the trip edit screens inject it; TripEditPresenter implements it.
 */
interface TripEditPresenterBase : ModelPresenter
