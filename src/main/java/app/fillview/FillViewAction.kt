package app.fillview

/** An action of the fill details screen run from a click (app.overview.ClickDispatcher kind 2). */
fun interface FillViewAction {
    operator fun invoke()
}
