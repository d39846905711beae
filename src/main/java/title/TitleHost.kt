package title

import listeners.OnTitleReadyListener

/**
 * An activity that shows the title its text-page fragment reports (the fragments call
 * onTitleReady); a page with no title leaves the current title.
 */
interface TitleHost : OnTitleReadyListener {
    fun showTitle(title: String)

    override fun onTitleReady(title: String?) {
        title?.let { showTitle(it) }
    }
}
