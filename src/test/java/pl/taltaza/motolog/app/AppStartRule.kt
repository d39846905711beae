package pl.taltaza.motolog.app

import android.app.Application
import android.content.Context
import androidx.core.content.FileProvider
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import org.junit.rules.ExternalResource
import timber.log.Timber

/**
 * Starts the application as a device does for one test, and undoes what stays in statics across tests.
 * On a device FirebaseInitProvider starts Firebase before the application's onCreate; Robolectric creates
 * the application first and providers only when asked, so onCreate runs again with Firebase there.
 * The manifest's startup provider attaches ProcessLifecycleOwner (which starts the account's foreground
 * observers) once per process; each test has a new application, so it is attached again, with no activity started.
 * [signedIn] signs in through the FirebaseAuth stand-in (one process-wide instance) before the test.
 */
class AppStartRule(private val signedIn: Boolean = false) : ExternalResource() {

    val app: MotoApplication get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.initializeApp(app)
        val owner = ProcessLifecycleOwner.get()
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        ProcessLifecycleOwner::class.java.getDeclaredMethod("attach\$lifecycle_process_release", Context::class.java).invoke(owner, app)
        app.onCreate()
        if (signedIn) {
            FirebaseAuth.getInstance().signInAnonymously()
        }
    }

    override fun after() {
        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        // the applications of earlier tests must not hear later sign-ins
        FirebaseAuth::class.java.getDeclaredField("listeners").apply { isAccessible = true }
            .let { (it.get(auth) as MutableList<*>).clear() }
        FirebaseApp.getApps(ApplicationProvider.getApplicationContext()).forEach { it.delete() }
        // nor the database's writes: the tree calls its listeners on the writer's thread, one after another, and the
        // chains of earlier tests' screens stood before this test's
        FirebaseDatabase::class.java.getDeclaredField("tree").apply { isAccessible = true }.get(FirebaseDatabase.getInstance())
            .let { tree -> (tree.javaClass.getDeclaredField("registrations").apply { isAccessible = true }.get(tree) as MutableList<*>).clear() }
        // FileProvider keeps each authority's roots (this test's app folders) in a static cache
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        Timber.uprootAll()
    }
}
