package app.ui.settings

import pl.taltaza.motolog.app.ui.common.ModelPresenter

/** The model presenter of the display-settings screen; bound to DisplaySettingsItemHandler. */
interface DisplaySettingsPresenter : ModelPresenter
