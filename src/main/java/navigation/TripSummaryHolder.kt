package navigation

import javax.inject.Inject

/**
 * MotoMainActivity injects this lazily and reads none of its members; no other class in the tree
 * names it, so it holds nothing.
 */
class TripSummaryHolder @Inject constructor()
