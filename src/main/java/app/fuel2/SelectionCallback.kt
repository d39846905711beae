package app.fuel2

import io.reactivex.functions.Consumer

/** Hands a fuel type symbol to a spinner's selector ([FuelTypeSelector]); [kind] only tells the call sites apart. */
class SelectionCallback(@JvmField val selector: (String) -> Unit, @JvmField val kind: Int) : Consumer<String> {
    override fun accept(symbol: String) {
        selector(symbol)
    }
}
