/*
 * Takes the binder of the bound billing service and resolves it by reflection into the in-app
 * billing service object. The result is stored in ListItemWrapper.inAppBillingService for other
 * code to read.
 */
package billing.play

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import guard.ReflectionGuard
import P.C_2

class BillingServiceConnection : ServiceConnection {
    /**
     * Disconnect does nothing, so the last resolved service stays in ListItemWrapper.
     */
    override fun onServiceDisconnected(name: ComponentName) {}

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        val context = C_2.a()
        // Resolves the billing service interface from the binder via reflection
        var billingService: Any? = null
        // If the guard disables CarouselItemFactory or the reflective call throws, billingService
        // stays null and the shared field is overwritten with null.
        if (!ReflectionGuard.isDisabled(CarouselItemFactory::class.java)) {
            try {
                billingService = CarouselItemFactory.invokeMethod(
                    context,
                    "com.android.vending.billing.IInAppBillingService\$Stub",
                    "asInterface",
                    null,
                    arrayOf<Any?>(service),
                )
            } catch (e: Throwable) {
                ReflectionGuard.handleThrowable(e, CarouselItemFactory::class.java)
            }
        }
        ListItemWrapper.inAppBillingService = billingService
    }
}
