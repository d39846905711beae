/*
 * Acts as one of several callbacks for a fill-edit presenter, and kind chooses the branch. Kind 0
 * turns currency items into labeled choices. Kind 1 streams a vehicle's fills through a date
 * mapping into a kind-4 handler. Kind 2 wires the mileage and preference streams, kind 3 binds a
 * fill, kind 4 resolves the previous mileage and kind 5 resets the currency.
 */
package app.fuel2

import app.adapters.MapAdapter
import app.changelog.getMileageUnitLabel
import app.history.DateLambda
import app.time.TextUtils2
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Callbacks of [FillEditPresenter] for a [vehicle], selected by [kind].
 */
class FillActionHandler(
  @JvmField val owner: FillEditPresenter,
  @JvmField val vehicle: Vehicle,
  @JvmField val kind: Int
) : Function1<Any?, Any?> {
  constructor(vehicle: Vehicle, owner: FillEditPresenter) : this(owner, vehicle, 4)

  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        return (p1 as List<CurrencyItem>).map { item ->
          val symbol = owner.currencyFormatProvider.currencyFor(item.isoCode).symbol
          val rate = item.rate
          // A rate of exactly 1.0 shows just the item's symbol; a rate of 4.5 with vehicle symbol
          // zł gives "€ @ 4.5zł".
          val label = if (rate == 1.0) {
            symbol
          } else {
            "$symbol @ $rate${owner.currencyFormatProvider.currencyFor(vehicle.currencyIsoSymbol).symbol}"
          }
          LabeledValue(item, label, symbol)
        }
      }

      1 -> {
        val date = p1 as Long
        return owner.fillRepository.observeItems(vehicle.id)
          .A(MapAdapter(DateLambda(date, 1), 27))
          .A(InvokeAdapter(3, FillActionHandler(vehicle, owner)))
      }

      2 -> {
        TextUtils2.toObservable(owner.mileageSubject, owner.mileageSubject)
          .a(InvokeAdapter(5, owner::setMileage))

        owner.mileageUnitSubject.d(getMileageUnitLabel(owner.context, vehicle))
        f5.x_2(owner.rxSharedPreferences)
          .a(InvokeAdapter(6, FillActionHandler(owner, vehicle, 5)))
        return Unit
      }

      3 -> {
        owner.bindFill(vehicle, p1 as Fill)
        return Unit
      }

      4 -> {
        // A previous mileage of 0 falls back to the vehicle's initial mileage
        val mileage = (p1 as Double).takeIf { it != 0.0 } ?: vehicle.initialMileage
        owner.previousMileageSubject.d(mileage)
        return mileage
      }

      else -> {
        // Only false resets, back to the vehicle's own currency at rate 1.0.
        if (!(p1 as Boolean)) {
          val isoCode = vehicle.currencyIsoSymbol
          owner.currencyIsoSubject.d(isoCode)
          owner.currencyRateSubject.d(1.0)
        }
        return Unit
      }
    }
  }
}
