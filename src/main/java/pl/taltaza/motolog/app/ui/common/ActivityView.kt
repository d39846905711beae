package pl.taltaza.motolog.app.ui.common

import androidx.appcompat.app.AppCompatActivity
import dagger.Lazy

/** The older base screen: filled by its own inject from the application's component, with its base dependencies. */
abstract class ActivityView : AppCompatActivity() {
    lateinit var lazyBaseDependency: Lazy<Any>
    lateinit var lazyBaseHelper: Lazy<Any>
    lateinit var lazyBaseService: Lazy<Any>

    abstract fun inject(target: Any)
}
