package app.ui.settings

import pl.taltaza.motolog.app.ui.common.ModelPresenter

/** The model presenter of the trip display-settings screen; bound to TripDisplaySettingsHandler. */
interface TripDisplaySettingsPresenter : ModelPresenter
