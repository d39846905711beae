/*
 * Holds four sources and an owner as untyped values and casts them by `kind`. Kind 0 picks a
 * stream for a fuel action mode, and kind 1 sets an icon and toggles four input layouts. Kind 2
 * formats one fiscal rate line, kind 3 saves a gas-station prop with alias and position, and any
 * other kind updates a trip pause's location and saves the trip. The primary constructor lists
 * `fourthSource` second; the secondary one takes the sources in numeric order and fixes kind 0.
 * Each kind relies on the fields holding matching types, and a mismatch fails at the cast.
 */
package app.fuel2

import android.view.View
import android.widget.ImageView
import app.combine.TextCombiner
import app.gasstation.TorraTroPropSync
import app.store.TripStore
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Observable
import pl.taltaza.motolog.app.ui.trip.view.TripViewModel
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import pl.taltaza.motolog.common.model.report.FiscalRate
import pl.taltaza.motolog.common.model.trip.Trip

class MultiActionFunction(
    val firstSource: Any?,
    val fourthSource: Any?,
    val secondSource: Any?,
    val thirdSource: Any?,
    val owner: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    constructor(
        firstSource: f5.G_2<*, *>,
        secondSource: Observable<*>,
        thirdSource: Observable<*>,
        fourthSource: f5.G_2<*, *>,
        owner: FillPresenter,
    ) : this(firstSource, fourthSource, secondSource, thirdSource, owner, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        val r: Any?
        when (kind) {
            0 -> {
            r = run {
            val t = arg as Triple<*, *, *>
            val mode = t.first as FuelActionNames
            val fuelTypeCode = t.second as String
            val addr = t.third as String
            // Mode ordinal 1 combines the first and second sources with a `TextCombiner` for the
            // fuel type code. Ordinal 0 wraps `thirdSource` with a kind-5 `BillEditPresenter`
            // bound to the code, while ordinal 2 wraps `fourthSource` with a kind-6 one bound to
            // the address. Any other ordinal throws.
            when (mode.ordinal) {
                1 -> Observable.combineLatest(
                    firstSource as f5.G_2<*, *>,
                    secondSource as Observable<*>,
                    TextCombiner(fuelTypeCode, 1, false),
                )
                else -> {
                    val presenter = owner as FillPresenter
                    when (mode.ordinal) {
                        0 -> f5.G_2(thirdSource as Observable<*>, BillEditPresenter(presenter, fuelTypeCode, 5), 2)
                        2 -> f5.G_2(fourthSource as f5.G_2<*, *>, BillEditPresenter(presenter, addr, 6), 2)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            }
        }
            1 -> {
            r = run {
            val v = arg as FuelActionNames
            val iconResId = v.iconResId
            (firstSource as ImageView).setImageResource(iconResId)
            val ordinal = v.ordinal
            val view: View = fourthSource as TextInputLayout
            val view1: View = secondSource as TextInputLayout
            val view2: View = thirdSource as TextInputLayout
            val view3: View = owner as TextInputLayout
            // Each known mode shows exactly two of the four layouts. Ordinal 1 shows the fourth
            // and third sources, ordinal 0 the fourth source and owner, and ordinal 2 the second
            // and third sources. `GONE` also removes a layout's space.
            when (ordinal) {
                1 -> {
                    view.visibility = View.VISIBLE
                    view1.visibility = View.GONE
                    view2.visibility = View.VISIBLE
                    view3.visibility = View.GONE
                }
                0 -> {
                    view.visibility = View.VISIBLE
                    view1.visibility = View.GONE
                    view2.visibility = View.GONE
                    view3.visibility = View.VISIBLE
                }
                2 -> {
                    view.visibility = View.GONE
                    view1.visibility = View.VISIBLE
                    view2.visibility = View.VISIBLE
                    view3.visibility = View.GONE
                }
                else -> throw NoWhenBranchMatchedException()
            }
            Unit
            }
        }
            2 -> {
            r = run {
            val fiscalRate = arg as FiscalRate
            val formatter = firstSource as (Any?, Any?) -> Any?
            val stay = if (fiscalRate.d == 0L) "0" else formatter(fiscalRate.d.toDouble(), 1L) as String
            val rates = fourthSource as List<*>
            val rateIdx = rates.indexOf(fiscalRate)
            val nextRate = rates.getOrNull(rateIdx + 1) as FiscalRate?
            val p = secondSource as String
            // The upper bound is the next rate's start value. The last rate in the list has none,
            // so its upper bound is shown as infinity. For example, the last rate with `d = 0`,
            // `con = 0` and `ignorePrev` false yields `"• 0..∞" + p + " - " + label + "/" + p`.
            val lastUseableTime = nextRate?.let { rate ->
                formatter(rate.d.toDouble(), 0L).toString() + p
            } ?: ("\u221e" + p)
            val fuelDisplay = (thirdSource as (Any?) -> Any?)(fiscalRate.r).toString() + "/" + p
            val consumption = fiscalRate.con
            // The consumption suffix is added only for a positive value. Zero and negative values
            // add nothing.
            val consumptionStr = if (consumption > 0.0) {
                " (+" + (owner as (Any?) -> Any?)(consumption) + ")"
            } else ""
            val checkmarkStr = if (fiscalRate.ignorePrev) " (\u2713)" else ""
            "\u2022 " + stay + ".." + lastUseableTime + " - " + fuelDisplay + consumptionStr + checkmarkStr
            }
        }
            3 -> {
            r = run {
            @Suppress("UNUSED_VARIABLE")
            val e = arg as Throwable?
            val loc = fourthSource as TorraTroProp
            // The throwable argument is ignored. The alias fields are set from the captured
            // strings, and the position is converted to the internal coordinate format before
            // saving.
            loc.aliasName = secondSource as String?
            loc.aliasDesc = thirdSource as String?
            val torraTroPropRw = firstSource as TorraTroPropSync
            val coordinateFormat = torraTroPropRw.coordinateFormat
            val pos = owner as TorraTro
            loc.latShort = coordinateFormat.toInternalFormat(pos.lat)
            loc.lngShort = torraTroPropRw.coordinateFormat.toInternalFormat(pos.lng)
            torraTroPropRw.save(loc).h()
            Unit
            }
        }
            else -> {
            r = run {
            val trip = arg as Trip
            // The pause is matched by the id of the pause captured in `firstSource`. If none
            // matches, nothing is changed or saved.
            val pause = trip.pauses.values.firstOrNull { it.id == (firstSource as Trip.Pause).id }
            if (pause != null) {
                // The location id is always overwritten, even with null. The name and description
                // are replaced only when non-null, so a null keeps the existing value.
                pause.location.id = fourthSource as String?
                val o = secondSource as String?
                if (o != null) {
                    pause.location.name = o
                }
                val oo = thirdSource as String?
                if (oo != null) {
                    pause.location.desc = oo
                }
                ((owner as TripViewModel).tripStore as TripStore).save(trip).h()
            }
            Unit
            }
        }
        }
        return r
    }
}
