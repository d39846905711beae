/*
 * Handles reflective billing client callbacks by updating the shared connected flag in
 * BillingClientState: it is set when setup finishes and cleared on the branch tied to
 * onBillingServiceDisconnected. Every path returns null.
 */
package billing.play

import guard.ReflectionGuard
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import Q5.t_2

class BillingProxyHandler : InvocationHandler {

    override fun invoke(proxy: Any, m: Method, args: Array<Any?>?): Any? {

        // When the guard reports this handler disabled, the flag is left unchanged.
        if (ReflectionGuard.isDisabled(this)) {
            return null
        }
        try {
            if (m.name == "onBillingSetupFinished") {
                BillingClientState.isServiceConnected().set(true)
            } else if (t_2.h(m.name, "onBillingServiceDisconnected")) {
                BillingClientState.isServiceConnected().set(false)
            }
            return null
        } catch (th: Throwable) {
            ReflectionGuard.handleThrowable(th, this)
            return null
        }
    }
}
