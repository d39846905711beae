/*
 * Watches one NSD service registration and reports to NsdRegistry under its tag when registration
 * fails or when the system registers the service under a name other than the one requested. Both
 * unregistration callbacks do nothing.
 */
package app.nsd

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

class NsdRegistrationListener(
    private val serviceName: String,
    private val tag: String
) : NsdManager.RegistrationListener {
    override fun onServiceRegistered(info: NsdServiceInfo) {
        // The system renamed the service (name conflict), treat it like a failed registration
        if (serviceName != info.serviceName) {
            NsdRegistry.handleRegistrationFailure(tag)
        }
    }

    override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        NsdRegistry.handleRegistrationFailure(tag)
    }

    override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {}

    override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {}
}
