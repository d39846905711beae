/*
 * Drives the currency spinner in both directions. Kind 0 refills the adapter from an (items,
 * selected ISO code) pair and selects the matching row. Every other kind takes a selected position
 * and passes the chosen currency to the presenter through the vehicle stream.
 */
package app.fuel2

import app.callbacks2.DispatchLambda
import app.collaborators.PickerAdapter
import pl.taltaza.motolog.app.ui.common.BasePresenter

/**
 * Fills the currency spinner and forwards the chosen currency to the presenter.
 */
class SpinnerSelectionListener(val adapter: PickerAdapter, val fragment: FillUpFragment, val kind: Int) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Each item's value must be a CurrencyItem. Clearing before addAll means the
                // adapter holds only the latest list.
                val (items, selectedIso) = p1 as Pair<List<LabeledValue>, String>
                adapter.clear()
                adapter.addAll(items)
                adapter.notifyDataSetChanged()
                val idx = items.indexOfFirst { (it.value as CurrencyItem).isoCode == selectedIso }
                // If no item matches, indexOfFirst returns -1 and the spinner keeps its current
                // selection.
                if (idx >= 0) fragment.binding.currencySpinner.setSelection(idx)
            }
            else -> {
                val pos = p1 as Int
                // A null item is ignored. Otherwise the CurrencyItem and the presenter are given
                // to the handler subscribed to each mapped vehicle emission.
                val selectedItem = adapter.getItem(pos) as LabeledValue?
                if (selectedItem != null) {
                    val presenter: BasePresenter = fragment.presenter
                    val model = selectedItem.value as CurrencyItem
                    val vehicleHolder = presenter.getVehicleHolder()
                    val vehicle = vehicleHolder.vehicleStream.map(RxCallbackAdapter(FillUpMappers(4), 1))
                    vehicle.subscribe(RxCallbackAdapter(DispatchLambda(16, presenter, model), 2))
                }
            }
        }
        return Unit
    }
}
