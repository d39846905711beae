/*
 * Builds a Selector around a main-looper Handler whose messages are asynchronous where the
 * platform allows. It is built once, when the companion is initialized. If building it throws,
 * handler stays null instead of failing class initialization.
 */
package app.concurrent

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainThreadHandler {

    companion object {
        @Volatile private var choreographer:Choreographer? = null

        val handler: Selector? = runCatching {
            Selector(createMainHandler(Looper.getMainLooper()))
        }.getOrNull()

        private fun createMainHandler(looper: Looper): Handler {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // Before API 28 the hidden three-argument constructor is looked up, and passing true
            // as its last argument asks for async messages. If that constructor is missing, a
            // plain synchronous Handler is returned. Other reflection failures propagate to
            // runCatching.
            val boolClass = java.lang.Boolean.TYPE
            val ctor =
                try {
                    Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, boolClass)
                } catch (e: NoSuchMethodException) {
                    // fall back to safe method
                    return Handler(looper)
                }

            return ctor.newInstance(looper, null, true)
        }
    }

}
