package stats

import javax.inject.Inject

/**
 * The statistics data of the statistics screens.
 */
class StatsRepository @Inject constructor()
