package pl.taltaza.motolog.app.ui.chart

import javax.inject.Inject

/** The chart screen's data source; the screen only holds it for its pages. */
class StatsDataSource @Inject constructor()
