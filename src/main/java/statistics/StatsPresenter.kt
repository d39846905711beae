package statistics

import javax.inject.Inject

/**
 * Presenter of the statistics pages.
 */
class StatsPresenter @Inject constructor()
