package app.ui.items

/**
 * Text callbacks of [LocationFieldViewHolder], chosen by [kind]:
 * - 0: parses the edited text and pushes the number to the presenter
 * - else: formats a number with two decimals for display
 */
class CoordinateFormatter(
    val owner: LocationFieldViewHolder,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val sequence = value as CharSequence
                val presenter = owner.locationServicePresenter
                // Text is parsed on every change, with 0.0 passed as the fallback for unparsable
                // input.
                val number = owner.utils.parseDouble(sequence.toString(), 0.0)
                presenter.mileageStartSubject.onNext(number)
                return Unit
            }
            else -> {
                // A non-Double value throws ClassCastException.
                val number = value as Double
                return owner.decimalFormatProvider.getFormat(2).format(number)
            }
        }
    }
}
