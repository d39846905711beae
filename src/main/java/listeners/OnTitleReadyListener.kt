package listeners

/** The host of a text page (about, licences, terms): told the page's title once it is shown. */
interface OnTitleReadyListener {
    fun onTitleReady(title: String?)
}
