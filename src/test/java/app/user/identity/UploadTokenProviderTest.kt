/*
 * Robolectric test of UploadTokenProvider against a stub AdminEndpoint. The stub records each
 * vehicle and file pair it is asked for and answers with a fixed token. The test checks that one
 * request carried the right ids and that the storage figure is passed through. Before each test
 * the main-thread and io schedulers are swapped for trampoline, and they are reset after, so
 * blockingGet runs on the test thread.
 */
package app.user.identity

import admin.AdminEndpoint
import androidx.test.core.app.ApplicationProvider
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.common.admin.AttachmentUploadToken
import pl.taltaza.motolog.common.network.uploadtoken.UploadTokenRequest

@RunWith(RobolectricTestRunner::class)
class UploadTokenProviderTest {

    @Before
    fun immediateSchedulers() {
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetSchedulers() {
        RxAndroidPlugins.reset()
        RxJavaPlugins.reset()
    }

    @Test
    fun tokenForTheVehicleAndFileGivesTheStorageLeft() {
        val asked = mutableListOf<String>()
        val endpoint = object : AdminEndpoint {
            override fun getUploadToken(request: UploadTokenRequest): Observable<AttachmentUploadToken> {
                // Records the ids joined by a slash, e.g. "v1/f1", so one list check covers both
                // ids and the single call.
                asked += request.vehicleId + "/" + request.fileId
                // The 5000 here is the figure expected back as storageLeftInBytes.
                return Observable.just(AttachmentUploadToken("t", 5000L))
            }
        }
        val request = UploadTokenProvider(ApplicationProvider.getApplicationContext(), endpoint)
            .fetchUploadToken("v1", "f1").blockingGet()

        assertEquals(listOf("v1/f1"), asked)
        assertEquals(5000L, request.storageLeftInBytes)
    }
}
