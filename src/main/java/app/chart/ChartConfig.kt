package app.chart

import H5.l_2
import android.content.Context
import android.net.Uri
import app.changephone2.ItemBinderFactory
import app.screen.TripEventHandler
import java.io.File
import pl.taltaza.motolog.app.ui.trip.view.CombiningFunction
import w.H_2
import w.x_2
import w.y_2

/**
 * Base for chart configs. Which constructor was used fixes the runtime types of cache and
 * listener, and the casts below depend on them.
 */
abstract class ChartConfig : y_2 {
    val cache: Any?

    val listener: Any?

    constructor(cache: Any?, listener: Any?) {
        this.cache = cache
        this.listener = listener
    }

    constructor(yAxisConfigProvider: TripEventHandler) {
        cache = ItemBinderFactory(20)
        listener = CombiningFunction(2, yAxisConfigProvider, this)
    }

    // Builds a loader that reads the data class from a file or from a content uri.
    override fun b(factory: H_2): x_2 {
        // Needs listener to be a Class and cache to be a Context; other values fail these casts
        // with ClassCastException.
        val dataClass = listener as Class<*>
        val fileLoader = factory.c(File::class.java, dataClass)
        val uriLoader = factory.c(Uri::class.java, dataClass)
        return x.d(cache as Context, fileLoader, uriLoader, dataClass)
    }

    open fun isEnabled(): Boolean {
        return true
    }

    open fun getBarCount(): Int {
        return 2
    }

    open fun getAxisCache(): l_2 {
        // This cast holds when the instance was built from a TripEventHandler.
        return cache as ItemBinderFactory
    }

    abstract fun createXAxisConfigProvider(): l_2

    abstract fun createLeftAxisConfig(): l_2

    abstract fun createRightAxis(): l_2
}
