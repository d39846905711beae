package trip.edit.ui

import pl.taltaza.motolog.app.ui.common.ActivityViews
import pl.taltaza.motolog.app.ui.trip.edit.TripEditMenuFragment

/** The tag chooser's views as its toolbar listener ([TripListToolbarListener]) reads them. */
fun TripEditMenuFragment.getBinding(): ActivityViews = binding
