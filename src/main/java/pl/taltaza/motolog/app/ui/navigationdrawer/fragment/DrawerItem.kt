package pl.taltaza.motolog.app.ui.navigationdrawer.fragment

import pl.taltaza.motolog.R

/** A row of the older navigation drawer, with its title. */
enum class DrawerItem(val titleResId: Int) {
    OVERVIEW(R.string.overview),
}
