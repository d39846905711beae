/*
 * Builds each of the three Retrofit instances the network module provides, all on one plain OkHttp
 * client. It checks that every base URL's host is the loopback address, so calls from tests stay
 * on this machine.
 */
package app.di3

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkModuleTest {

    @Test
    fun everyBackendClientCallsThisMachine() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val module = NetworkModule()
        val client = OkHttpClient()
        for (retrofit in listOf(
            module.provideFirebaseApi(client, context),
            module.provideMotologApi(client, context),
            module.provideBackendApi(client, context)
        )) {
            assertEquals("127.0.0.1", retrofit.baseUrl().host)
        }
    }
}
