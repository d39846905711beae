package logging

import android.util.Log

/** A debug line in the log under the tag. */
fun logDebug(tag: String, message: String) {
    Log.d(tag, message)
}
