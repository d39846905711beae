/*
 * Holds the injected vehicle presenter, currency format cache and model marker, together with two
 * untyped BehaviorSubject streams, dateSubject and timeSubject. Each stream replays its latest
 * value to any new subscriber.
 */
package app.ui

import app.stats.ModelMarker
import app.stats.VehiclePresenter
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import javax.inject.Inject

class ItemEditViewModel @Inject constructor(val currentVehicleHolder: VehiclePresenter,
                                            val currencyFormatProvider: CurrencyFormatCache,
                                            val dataHolder: ModelMarker) {

    val dateSubject = io.reactivex.subjects.BehaviorSubject.create<Any>()
    val timeSubject = io.reactivex.subjects.BehaviorSubject.create<Any>()


    init {
        // the mapped stream is built but never subscribed
        // currency code -> its symbol
        dateSubject.map { code -> currencyFormatProvider.currencyFor(code as String).symbol }
    }
}
