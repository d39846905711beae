package pl.taltaza.android.arch.ui

import androidx.appcompat.app.AppCompatActivity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import pl.taltaza.android.arch.ui.di.AppComponent

/** The older launch screens' activity: filled from the app's component, its streams ended with its lifecycle. */
abstract class InjectableActivity : AppCompatActivity() {

    abstract fun injectComponent(component: AppComponent)

    fun <T> bindToLifecycle(): AutoDisposeConverter<T> = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))
}
