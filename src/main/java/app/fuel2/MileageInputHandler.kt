/*
 * Turns a received mileage into a completed mileage, shows or hides an input with matching text
 * and gravity, and publishes the result to the owner's mileage subject.
 */
package app.fuel2

import android.view.Gravity
import android.view.View

/**
 * Completes a value whose text has only three or four digits before the decimal point with the higher digits of the
 * received mileage, and publishes the result.
 */
class MileageInputHandler(
  @JvmField val owner: FillEditPresenter,
  @JvmField val vehicleCode: Int?,
  @JvmField val separatorSymbol: String,
  @JvmField val initialMileage: Double,
) : Function1<Any?, Unit> {
  override fun invoke(p1: Any?) {
    val source = p1 as Double
    val gravity = owner.gravitySubject
    val visibility = owner.visibilitySubject
    val inputText = owner.textSubject
    val valueText = separatorSymbol.replace(",", ".")
    // Digits before the point: "350,5" counts 3, and a text without a point counts its full
    // length.
    val digitsCount = (valueText.indexOf('.').takeIf { it >= 0 } ?: valueText.length)
    val it = initialMileage
    when {
      // Example: source 52340 and initial 350 give value 52000; 350 > 340, so the result is 52350
      // with text "52"; initial 300 would give 53300.
      it < source && digitsCount == 3 && vehicleCode in arrayOf(34, 3) -> {
        val value = (source / 1000.0).toInt() * 1000
        val newValue = it + if (it > source - value) {
          value.toDouble()
        } else {
          (value + 1000.0)
        }
        visibility.d(View.VISIBLE)
        inputText.d((newValue / 1000.0).toInt().toString())
        gravity.d(Gravity.CENTER_VERTICAL + Gravity.START)
        newValue
      }

      // Same rule on a 10000 step when there are four digits.
      it < source && digitsCount == 4 && vehicleCode in arrayOf(34, 4) -> {
        val value = (source / 10000.0).toInt() * 10000
        val newValue = it + if (it > source - value) {
          value.toDouble()
        } else {
          (value + 10000.0)
        }
        visibility.d(View.VISIBLE)
        inputText.d((newValue / 10000.0).toInt().toString())
        gravity.d(Gravity.CENTER_VERTICAL + Gravity.START)
        newValue
      }

      else -> {
        // Otherwise the input is hidden and the initial mileage passes on unchanged.
        visibility.d(View.GONE)
        inputText.d("")
        gravity.d(Gravity.CENTER_VERTICAL + Gravity.END)
        it
      }
    }.also {
      owner.mileageSubject.d(it)
    }
  }
}
