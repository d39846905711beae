/*
 * Passes the observables of the first and second preferences to s_2.o together with a
 * LatestValuesCombiner. The index picks that combiner's variant: index 0 uses 7.
 */
package app.tracking

import Q4.s_2

class CombinedRegionSource(val owner: LocationServicePresenter, val index: Int) : () -> Any {
    override fun invoke(): Any {
        when (index) {
            0 -> {
                val first = owner.preferences.firstPreference().observable
                val second = owner.preferences.secondPreference().observable
                return s_2.o(first, second, LatestValuesCombiner(owner, 7))
            }

            else -> {
                // Any index other than 0 reads the same two preferences but uses variant 8.
                val first = owner.preferences.firstPreference().observable
                val second = owner.preferences.secondPreference().observable
                return s_2.o(first, second, LatestValuesCombiner(owner, 8))
            }
        }
    }

}
