/*
 * Converts each incoming Number to a Double and pushes it into the receiver's mileageSubject.
 */
package app.fuel2

class DoubleValueSetter(private val receiver: FillPresenter) : Function1<Number, Unit> {
    override fun invoke(value: Number) {
        val self = receiver
        val value = value.toDouble()
        self.mileageSubject.onNext(value)
    }
}
