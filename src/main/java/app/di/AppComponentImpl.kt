package app.di

import component.Graph
import java.util.Locale

/** What the rows read from the app's graph by name. */
object AppComponentImpl {
    /** The app's locale (the first of the configuration's). */
    @JvmStatic
    fun locale(component: Graph): Locale = component.get(Locale::class.java) as Locale
}
