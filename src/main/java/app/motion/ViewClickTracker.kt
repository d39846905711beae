/*
 * Sends each click to originalListener first, then logs it through ClickEventLogger with mapping
 * if the weakly held root and host views are still alive. Three nested CrashGuard checks wrap the
 * work. Any throwable, including the NullPointerException from an unset rootViewRef or
 * hostViewRef, goes to CrashGuard.handleThrowable rather than to the caller.
 */
package app.motion

import android.view.View
import app.ui2.ViewMapping
import crashguard.CrashGuard
import java.lang.ref.WeakReference

class ViewClickTracker : View.OnClickListener {
    var isEnabled = false
    var mapping: ViewMapping? = null
    var rootViewRef: WeakReference<View>? = null

    var hostViewRef: WeakReference<View>? = null
    var originalListener: View.OnClickListener? = null

    override fun onClick(view: View) {
        if (CrashGuard.isCrashing(this)) return
        // each guard level reports failures of the level inside it
        try {
            if (CrashGuard.isCrashing(this)) return
            try {
                if (CrashGuard.isCrashing(this)) return
                try {
                    // If this listener throws, the logging below is skipped for that click.
                    originalListener?.onClick(view)

                    val rootView = rootViewRef!!.get()
                    val hostView = hostViewRef!!.get()

                    if (rootView != null && hostView != null) {
                        ClickEventLogger.logClick(mapping, rootView, hostView)
                    }
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, this)
                }
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(e, this)
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, this)
        }
    }
}
