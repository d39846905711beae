/*
 * Receives the results of a PermissionRequester's three launchers and runs the matching callback
 * pair stored on it. Variant 0 serves the single-permission launcher, 1 the multiple-permission
 * map, and any other value the background launcher. After each result, the pair just used is
 * replaced with fresh UnitAction defaults. A callback assigned before a launch therefore fires for
 * one result only.
 */
package pl.taltaza.motolog.app.ui.common

import androidx.activity.result.ActivityResultCallback

/**
 * Handles permission launcher results for [requester]; [variant] selects which pair of callbacks runs.
 */
class PermissionResultCallback<T>(val requester: PermissionRequester, val variant: Int) : ActivityResultCallback<T> {
    override fun onActivityResult(result: T) {
        when (this.variant) {
            0 -> {
                // RequestPermission delivers a Boolean.
                val granted = result as Boolean
                if (granted) {
                    requester.onSingleGranted.invoke()
                } else {
                    requester.onSingleDenied.invoke()
                }
                requester.onSingleGranted = UnitAction(6)
                requester.onSingleDenied = UnitAction(7)
            }
            1 -> {
                // RequestMultiplePermissions delivers a map from permission name to granted flag.
                val results: Map<*, *> = result as Map<*, *>
                val isEmpty = results.isEmpty()
                // Starts true and stays true for an empty map or when all values are true. The
                // first false value sets it false and stops the scan. For example, {A=true,
                // B=false} runs onSomeDenied, while {} runs onAllDenied.
                var boolResult = true
                if (!isEmpty) {
                    val iterator = results.entries.iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            break
                        } else if (!(iterator.next().value as Boolean)) {
                            boolResult = false
                            break
                        }
                    }
                }

                if (boolResult) {
                    requester.onAllDenied.invoke()
                } else {
                    requester.onSomeDenied.invoke()
                }

                // The reset happens after the callback runs, so a callback that assigns new values
                // here has them overwritten.
                requester.onAllDenied = UnitAction(2)
                requester.onSomeDenied = UnitAction(3)
            }
            else -> {
                val granted = result as Boolean
                if (granted) {
                    requester.onBackgroundGranted.invoke()
                } else {
                    requester.onBackgroundDenied.invoke()
                }
                requester.onBackgroundGranted = UnitAction(4)
                requester.onBackgroundDenied = UnitAction(5)
            }
        }
    }
}
