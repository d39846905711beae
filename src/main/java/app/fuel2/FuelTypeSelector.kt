/*
 * Moves one of three spinners on FuelEntriesViewHolder to the fuel type whose symbol matches the
 * input. Kinds 0 and the else branch fall back to the first entry when nothing matches and report
 * that entry to the presenter, on subject set 3 or set 2 respectively. Kind 1 changes the
 * secondary spinner only on a match.
 */
package app.fuel2

import app.fuel.FuelCategories

class FuelTypeSelector(
        private val fuelTypes: List<FuelCategories.FuelType>,
        private val owner: FuelEntriesViewHolder,
        private val kind: Int) :
        (String) -> Unit {

    override fun invoke(fuelTypeSymbol: String) {
        when (kind) {
            0 -> {
                // indexOfFirst gives -1 when no symbol matches. For example, with symbols [A, B],
                // "B" gives 1 and "X" gives -1, so the spinner moves to 0 and A is reported.
                val index =
                        fuelTypes.indexOfFirst { it.fuelTypeSymbol == fuelTypeSymbol }
                with(owner) {
                    // Select the spinner entry matching the symbol
                    if (index >= 0) {
                        binding.primarySpinner.setSelection(index)
                    } else {
                        // No match: fall back to the first entry and report it to the presenter
                        binding.primarySpinner.setSelection(0)
                        // On an empty list, getOrNull gives null, so position 0 is still set but
                        // nothing is reported.
                        fuelTypes.getOrNull(0)?.let { first ->
                            presenter.onFuelTypeChanged(
                                    first.fuelTypeSymbol,
                                    presenter.fuelTypeSubject3,
                                    presenter.totalCostSubject3)
                        }
                    }
                }
            }
            1 -> {
                val index =
                        fuelTypes.indexOfFirst { it.fuelTypeSymbol == fuelTypeSymbol }
                // On a miss this branch neither resets the spinner nor calls the presenter.
                if (index >= 0) {
                    owner.binding.secondarySpinner.setSelection(index)
                }
            }
            else -> {
                val index =
                        fuelTypes.indexOfFirst { it.fuelTypeSymbol == fuelTypeSymbol }
                with(owner) {
                    // Select the spinner entry matching the symbol
                    if (index >= 0) {
                        binding.tertiarySpinner.setSelection(index)
                    } else {
                        // No match: fall back to the first entry and report it to the presenter
                        binding.tertiarySpinner.setSelection(0)
                        // Same fallback as kind 0, but it pairs fuelTypeSubject2 with
                        // totalCostSubject2.
                        fuelTypes.getOrNull(0)?.let { first ->
                            presenter.onFuelTypeChanged(
                                    first.fuelTypeSymbol,
                                    presenter.fuelTypeSubject2,
                                    presenter.totalCostSubject2)
                        }
                    }
                }
            }
        }
    }
}
