/*
 * Drives three fuel-type spinners, one per fuel slot, through two roles. List kinds (0, 2, 3)
 * refill the adapter and then read that slot's fuel-type subject once to restore the selection.
 * Position kinds map a spinner position to a fuel symbol and call onFuelTypeChanged with that
 * slot's fuel-type and total-cost subjects. Slot 1 uses kinds 0 and 4, slot 2 uses kinds 2 and
 * anything from 5 up, and slot 3 uses kinds 3 and 1.
 */
package app.fuel2

import app.fuel.FuelCategories
import app.rx.RxHelpers

/**
 * Wires the fuel-type spinners of [FuelEntriesViewHolder]: refills the adapter with an
 * emitted list, or forwards a selected position to the presenter, chosen by [kind].
 */
class FuelSelectionHandler(
    val adapter: UnitSpinnerAdapter,
    val owner: FuelEntriesViewHolder,
    val kind: Int,
) : (Any?) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?): Any {
        when (kind) {
            0 -> {
                val types = it as List<FuelCategories.FuelType>
                // Clearing comes before addAll so old entries never mix with the new list.
                // Notifying after both lets the spinner redraw once with the complete list.
                adapter.clear()
                adapter.addAll(types)
                adapter.notifyDataSetChanged()
                // Hand the subject's first value to the selector on the main thread.
                val subject = owner.presenter.fuelTypeSubject1
                // The selector gets the same types list that was just loaded into the adapter, so
                // any position it derives matches the adapter's contents.
                RxHelpers.firstElement(subject, subject)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .`as`(owner.autoDisposeScope())
                    .subscribe(SelectionCallback(FuelTypeSelector(types, owner, 1), 9))
            }

            1 -> {
                // getItem's result is treated as nullable. A null item or null symbol skips the
                // presenter call entirely. For example, position 2 holding a type with a symbol
                // calls onFuelTypeChanged(symbol, fuelTypeSubject3, totalCostSubject3).
                val position = it as Int
                (adapter.getItem(position) as FuelCategories.FuelType?)
                    ?.fuelTypeSymbol
                    ?.let { symbol ->
                        val presenter = owner.presenter
                        presenter.onFuelTypeChanged(
                            symbol,
                            presenter.fuelTypeSubject3,
                            presenter.totalCostSubject3,
                        )
                    }
            }

            2 -> {
                val types = it as List<FuelCategories.FuelType>
                adapter.clear()
                adapter.addAll(types)
                adapter.notifyDataSetChanged()
                val subject = owner.presenter.fuelTypeSubject2
                RxHelpers.firstElement(subject, subject)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .`as`(owner.autoDisposeScope())
                    .subscribe(SelectionCallback(FuelTypeSelector(types, owner, 2), 10))
            }

            3 -> {
                val types = it as List<FuelCategories.FuelType>
                adapter.clear()
                adapter.addAll(types)
                adapter.notifyDataSetChanged()
                val subject = owner.presenter.fuelTypeSubject3
                // The selector and callback kinds (0 and 8) differ from the slot number. These
                // pairs must be kept together when branches are edited.
                RxHelpers.firstElement(subject, subject)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .`as`(owner.autoDisposeScope())
                    .subscribe(SelectionCallback(FuelTypeSelector(types, owner, 0), 8))
            }

            4 -> {
                val position = it as Int
                (adapter.getItem(position) as FuelCategories.FuelType?)
                    ?.fuelTypeSymbol
                    ?.let { symbol ->
                        val presenter = owner.presenter
                        presenter.onFuelTypeChanged(
                            symbol,
                            presenter.fuelTypeSubject1,
                            presenter.totalCostSubject1,
                        )
                        // Only slot 1 records that a fuel type was chosen, and only after
                        // onFuelTypeChanged has run for a non-null symbol.
                        presenter.rxPref.fuelTypeSelectedPref.value.set(true)
                    }
            }

            else -> {
                // Every kind from 5 upward falls here and writes to slot 2.
                val position = it as Int
                (adapter.getItem(position) as FuelCategories.FuelType?)
                    ?.fuelTypeSymbol
                    ?.let { symbol ->
                        val presenter = owner.presenter
                        presenter.onFuelTypeChanged(
                            symbol,
                            presenter.fuelTypeSubject2,
                            presenter.totalCostSubject2,
                        )
                    }
            }
        }
        // The return value is always Unit, so callers can rely only on the side effects.
        return Unit
    }
}
