/*
 * Builds display text from two values, and kind chooses how. A vehicle and a float become a
 * before-and-after mileage label. A vehicle and a flag become a list of bonded Bluetooth device
 * names or a status text. A number and a unit string become a speed label. All formatting goes
 * through the host's context, numberFormats and unitFormatter, so those must be usable whenever j
 * runs.
 */
package app.ontheroad.settings

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.changelog.getMileageUnitLabel
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import v5.A_2

class VehicleLabelCombiner(
    @JvmField val host: ActionHandler,
    @JvmField val kind: Int,
) : W4.c_2<Any, Any, Any> {
    override fun j(t1: Any, t2: Any): Any = when (kind) {
        // d acts as a multiplier on 100 units. For example, d = 1.05 yields the text 1.05, a
        // newline, then the formatted 100 and 105, each followed by the vehicle's mileage unit and
        // joined by an arrow.
        0    -> { val d = t2 as Float
                  val v = t1 as Vehicle
                  getMileageUnitLabel(host.context,v).let { unit ->
                      val before = "${host.numberFormats
                                 .numberFormat(2,true).format(100L)} $unit"
                      val after = "${host.numberFormats.numberFormat(
                                     2, true).format(d*100)} $unit"
                      "$d\n$before -> $after"} }
        1    -> { val a = t2 as Boolean
                  val t = t1 as Vehicle
                  // Names of bonded devices, passed through A_2.M and joined with commas, take
                  // priority. The flag a is consulted only when no device is bonded: true gives
                  // the in-progress status and false gives the default status.
                  t.btDevices
                      .values
                      .filter                { it.isBonded }
                      .takeIf               { it.isNotEmpty()    }
                      ?.map                 { it.name }
                      ?.let                 { A_2.M(it) }
                      ?.joinToString(", ")
                      ?.let                 { SpannableString(it) }
                      ?: host.context.let   { context ->
                                              if (a) context
                                                         .getString(R.string.obd2_status_inprogress)
                                                         .let { text ->
                                                             val color = ContextCompat.getColor(context,
                                                                                                R.color.btReconnect)
                                                             // The colour span runs from 0 to the full length, so
                                                             // the whole in-progress text shows in btReconnect,
                                                             // while the default status stays uncoloured.
                                                             SpannableString(text)
                                                                 .also { s: SpannableString ->
                                                                     s.setSpan(ForegroundColorSpan(color), 0, s.length, 0)
                                                                 } }
                                              else context.getString(R.string.obd2_status_default)
                                                                       .let {
                                                                           SpannableString(it) } } }
        else -> { val s = t2 as String
                  // The number is first converted with toPreferredSpeed. A converted value of
                  // exactly 0 shows the never text instead of a speed. Any other value is
                  // formatted with decimalFormat(1) and followed by s.
                  val p = (t1 as Number).toFloat()
                  host.unitFormatter.toPreferredSpeed(p).toFloat()
                      .let { if (it==0f) host.context.getString(R.string.never)
                                         else "${host.numberFormats.decimalFormat(1)
                                                             .format(it)} $s"} }
    }
}
