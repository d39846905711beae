/*
 * Bundles many small callbacks behind one class: socket checks, error reporting, result
 * extraction, hashing, stack-trace trimming, asset paths, task continuations and data-URL
 * decoding. The only instance state is kind, which is fixed at construction and read only by apply
 * to choose what to pull from its input. The other callbacks ignore it and behave the same for
 * every instance.
 */
package app.platform

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.auth.bridge.TaskDispatcher
import app.logging.CrashReporter
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import durdinapps.rxfirebase2.exceptions.RxFirebaseDataException
import java.io.ByteArrayInputStream
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLSocket
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionResult
import pl.taltaza.motolog.app.ui.common.inputdialog.InputResult

/**
 * [kind] selects which value [apply] extracts from its input.
 */
class PlatformHelper(private val kind: Int) :
    F.u_2,
    Continuation<Any?, Any?>,
    SuccessContinuation<Void?, Boolean>,
    X2.c_2,
    G2.a_2,
    Y2.w_2,
    W4.l_2<Any, Any?>,
    W4.m_2<InputResult>,
    r6.l_2,
    N.d,
    W4.e<Throwable> {

    /**
     * The activity is not kept; kind 26 falls to the else branch of apply, which reads an
     * InputResult's input.
     */
    constructor(activity: AppCompatActivity) : this(26)

    /**
     * Both arguments are dropped; kind 2 also reaches apply's else branch.
     */
    constructor(taskDispatcher: TaskDispatcher, manager: FragmentManager) : this(2)

    override fun a(socket: SSLSocket): Boolean {
        // Matches by package prefix of the runtime class name, so any class in that package or its
        // subpackages counts.
        return socket.javaClass.name.startsWith("com.google.android.gms.org.conscrypt.")
    }

    override fun accept(o: Throwable) {
        // Only RxFirebaseDataException is reported, with its error code in the message; other
        // throwables pass silently.
        if (o is RxFirebaseDataException) {
            CrashReporter.log(o, "DatabaseError123: ${o.error.a}")

            o.error.a
        }
    }

    override fun apply(o: Any): Any? {
        // The input's type must suit the kind, or the cast throws ClassCastException. Kinds 17 to
        // 19 read the same bundle key and may return null when it is absent. Kind 21 and every
        // unlisted kind, such as 2 or 26, read an InputResult.
        return when (kind) {
            17 -> (o as Bundle).getString("RESULT_BUNDLE_TAG")
            18 -> (o as Bundle).getString("RESULT_BUNDLE_TAG")
            19 -> (o as Bundle).getString("RESULT_BUNDLE_TAG")
            20 -> (o as SelectionResult).models
            21 -> (o as InputResult).input
            else -> (o as InputResult).input
        }
    }

    override fun b(): Any {
        try {
            return u.g_2(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            // Checked algorithm failure is rethrown unchecked so the override needs no throws
            // clause.
            throw RuntimeException(e)
        }
    }

    override fun c(socket: SSLSocket): r6.n_2 {
        val socketClass = socket.javaClass
        var candidate: Class<*> = socketClass
        // Climbs from the socket's runtime class through its superclasses, comparing simple names,
        // so a class with that name in any package is accepted. Passing Object yields a null
        // superclass and raises AssertionError.
        while (candidate.simpleName != "OpenSSLSocketImpl") {
            candidate = candidate.superclass
                ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $socketClass")
        }
        return r6.g_2(candidate)
    }

    override fun d(event: E2.b) {}

    /** Keeps the first and last 512 frames of traces longer than 1024 frames. */
    override fun e(elements: Array<StackTraceElement?>): Array<StackTraceElement?> {
        // At most 1024 frames, the same array is returned uncopied. For 1500 frames, indices 0–511
        // and 988–1499 are copied, because 1500 − 512 = 988, giving exactly 1024 entries.
        if (elements.size <= 1024) {
            return elements
        }
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(elements, 0, trimmed, 0, 512)
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        return trimmed
    }

    /**
     * Locked on this instance so concurrent calls run one after another. Each result is cast to
     * Int and discarded; a null or non-Int result makes the cast throw.
     */
    @Synchronized
    fun addAssetPaths(context: Context, set: HashSet<File>) {
        val assets = context.assets
        for (file in set) {
            w2.b.v(assets, "addAssetPath", Int::class.javaObjectType, String::class.java, file.path) as Int
        }
    }

    override fun onCancelled(error: Y2.d) {}

    override fun onDataChange(snapshot: Y2.c_2) {}

    override fun test(o: InputResult): Boolean {
        // Exact, case-sensitive tag comparison.
        return o.tag == "DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG"
    }

    override fun then(task: Task<Any?>): Any? {
        return null
    }

    override fun then(result: Void?): Task<Boolean> {
        return Tasks.forResult(true)
    }

    companion object {
        /** Decodes the payload of a base64 image data URL. */
        @JvmStatic
        fun decodeImageDataUrl(dataUrl: String): ByteArrayInputStream {
            // Checks run in order: prefix, then a comma, then a header ending in ";base64". For
            // example, "data:image/png;base64,<payload>" passes all three.
            if (!dataUrl.startsWith("data:image")) {
                throw IllegalArgumentException("Not a valid image data URL.")
            }
            // Only the first comma splits header from payload; later commas stay in the payload.
            val comma = dataUrl.indexOf(',')
            if (comma == -1) {
                throw IllegalArgumentException("Missing comma in data URL.")
            }
            if (!dataUrl.substring(0, comma).endsWith(";base64")) {
                throw IllegalArgumentException("Not a base64 image data URL.")
            }
            // Malformed base64 makes Base64.decode throw IllegalArgumentException.
            val bytes = Base64.decode(dataUrl.substring(comma + 1), Base64.DEFAULT)
            return ByteArrayInputStream(bytes)
        }

        @JvmStatic
        fun isMainThread(): Boolean {
            // A thread without a Looper gets null here, so it returns false.
            return Looper.myLooper() == Looper.getMainLooper()
        }
    }
}
