package pl.taltaza.motolog.app.ui.common

import androidx.activity.result.ActivityResultCallback

/**
 * Handles permission launcher results for [requester]; [variant] selects which pair of callbacks runs.
 */
class PermissionResultCallback<T>(val requester: PermissionRequester, val variant: Int) : ActivityResultCallback<T> {
    /**
     * Each branch runs its callback once, then swaps in UnitAction placeholders. A later result
     * therefore never reruns a handler stored for an earlier request.
     */
    override fun onActivityResult(result: T) {
        when (this.variant) {
            0 -> {
                val t = result as Boolean
                val c: PermissionRequester = requester
                if (t) {
                    c.onSingleGranted.invoke()
                } else {
                    c.onSingleDenied.invoke()
                }
                c.onSingleGranted = UnitAction(6)
                c.onSingleDenied = UnitAction(7)
            }
            1 -> {
                val t: Map<*, *> = result as Map<*, *>
                // An empty map counts as all true. The loop stops at the first false value.
                val isEmpty = t.isEmpty()
                var boolResult = true
                if (!isEmpty) {
                    val iterator = t.entries.iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            break
                        } else if (!(iterator.next().value as Boolean)) {
                            boolResult = false
                            break
                        }
                    }
                }

                val c: PermissionRequester = this.requester
                // When every value is true, onAllDenied runs; otherwise onSomeDenied runs.
                if (boolResult) {
                    c.onAllDenied.invoke()
                } else {
                    c.onSomeDenied.invoke()
                }

                c.onAllDenied = UnitAction(2)
                c.onSomeDenied = UnitAction(3)
            }
            else -> {
                val t = result as Boolean
                val c: PermissionRequester = requester
                if (t) {
                    c.onBackgroundGranted.invoke()
                } else {
                    c.onBackgroundDenied.invoke()
                }
                c.onBackgroundGranted = UnitAction(4)
                c.onBackgroundDenied = UnitAction(5)
            }
        }
    }
}
