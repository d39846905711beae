package app.billdetail

/** An action of the bill details screen run from a click (app.overview.ClickDispatcher kind 15). */
fun interface BillViewAction {
    operator fun invoke()
}
