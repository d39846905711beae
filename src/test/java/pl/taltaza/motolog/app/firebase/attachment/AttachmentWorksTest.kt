/*
 * Follows a bill photo from the camera into Firebase Storage and back out, under Robolectric. The
 * first test asks the form's AttachmentViewModel for a photo, writes bytes to the path the model
 * chose, answers the camera intent, then saves the bill. It runs AttachmentUploadWork and compares
 * the stored bytes, then deletes the bill through BillRepository and runs AttachmentRemoveWork.
 * The second test answers the camera with OK but leaves no file, and expects a toast on save.
 * runWork waits for the single work tagged with a class name, releases its constraints and waits
 * until it has finished.
 */
package pl.taltaza.motolog.app.firebase.attachment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import androidx.appcompat.widget.Toolbar
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.bill.BillRepository
import app.callbacks2.AttachmentViewModel
import app.stats.VehiclePresenter
import com.google.firebase.storage.FirebaseStorage
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.edit.BillEditActivity
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID

/** A photo taken in the bill form is uploaded to Storage by its work once the bill is saved; deleting the bill removes it there by the removal work. */
@RunWith(RobolectricTestRunner::class)
class AttachmentWorksTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    /** The backend's upload-token call (AdminEndpoint), answered at the address the app is pointed at. */
    private lateinit var backend: HttpServer

    @Before
    fun startBackend() {
        // another test run on this machine may hold the port for a moment
        val until = System.currentTimeMillis() + 60_000
        var server: HttpServer? = null
        while (server == null) {
            server = try { HttpServer.create(InetSocketAddress("127.0.0.1", 8080), 0) } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > until) throw e
                // The sleep spaces out the retries; the null result keeps the loop going.
                Thread.sleep(200); null
            }
        }
        backend = server.apply {
            createContext("/") { exchange ->
                val body = if (exchange.requestURI.path.endsWith("admin/uploadToken")) """{"token":"t","storageLeftInBytes":100000}""" else "{}"
                exchange.responseHeaders.add("Content-Type", "application/json")
                // The length counts chars, equal to the byte count here because both bodies are
                // ASCII.
                exchange.sendResponseHeaders(200, body.length.toLong())
                exchange.responseBody.use { it.write(body.toByteArray()) }
            }
            start()
        }
    }

    @After
    fun stopBackend() = backend.stop(0)

    private fun waitFor(what: String, check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Runs the one queued work of this class as the network comes up; gives its end state. */
    private fun runWork(workClass: Class<*>): WorkInfo.State {
        val workManager = WorkManager.getInstance(start.app)
        lateinit var work: WorkInfo
        // singleOrNull is null while no work or several works share the tag, so the wait only ends
        // once there is exactly one.
        waitFor("${workClass.simpleName} queued") { workManager.getWorkInfosByTag(workClass.name).get().singleOrNull()?.also { work = it } != null }
        // Constraints such as the network are held back by the test driver until this call.
        WorkManagerTestInitHelper.getTestDriver(start.app)!!.setAllConstraintsMet(work.id)
        waitFor("${workClass.simpleName} done") { workManager.getWorkInfoById(work.id).get()!!.state.isFinished }
        // The caller asserts on the returned state, for example SUCCEEDED for the upload.
        return workManager.getWorkInfoById(work.id).get()!!.state
    }

    private fun stored(path: String): ByteArray? {
        // The temp file is removed so that only a download can create it again.
        val copy = File.createTempFile("stored", ".bin").apply { delete() }
        // null means nothing could be fetched at the path, which the removal check below relies
        // on.
        return if (FirebaseStorage.getInstance().getReference(path).getFile(copy).isSuccessful) copy.readBytes() else null
    }

    @Test
    fun photoOfABillIsUploadedAndRemovedWithTheBill() {
        val app = start.app
        // Set up before the activity exists, so work the form enqueues uses this test WorkManager
        // and runs on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val account = app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        shadowOf(Looper.getMainLooper()).idle()
        // A random bill id keeps this bill's Storage path and Room rows apart from those of other
        // tests.
        val bill = Bill.createForVehicle(vehicle, false).apply { id = "b-" + UUID.randomUUID(); billItems.add(BillItem.create("EUR")) }
        val activity = Robolectric.buildActivity(BillEditActivity::class.java,
            Intent(app, BillEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_MODEL", bill)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // This view model holds the path meant for the camera and the form's list of local
        // attachments.
        val attachments = activity.presenter.attachmentPresenter as AttachmentViewModel

        // take a photo: the camera is asked to write into the file the form made for it
        attachments.takePhotoRequests.onNext(Any())
        waitFor("the camera") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val photo = byteArrayOf(1, 2, 3, 4, 5)
        // The bytes are written where the camera would have put them, before the result arrives,
        // so the form finds a real file.
        File(attachments.photoPath!!).writeBytes(photo)
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        // The form lists the photo once it has handled the result.
        waitFor("the photo in the form") { attachments.localAttachments.value!!.size == 1 }

        // saving the bill stores the photo for it and uploads it to Storage
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        // Saving enqueues the upload work, which runs only when runWork releases its constraints.
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(AttachmentUploadWork::class.java))
        val dao = app.getMotoAccountComponent().roomDatabase.get().localAttachmentDao()
        val saved = dao.byVehicleIdModelId(vehicle.id, bill.id).blockingFirst().single()
        // The Storage key is built from the vehicle id, the bill id and the stored file id.
        val path = "v_m_attachment/${vehicle.id}/${bill.id}/${saved.fileId}"
        // The five bytes written as the camera's output must come back unchanged.
        assertArrayEquals(photo, stored(path))
        // The Room row records the finished upload.
        assertEquals(UploadStatus.OK, saved.uploadStatus)

        // deleting the bill drops its photo here and in Storage
        val bills = account.get(BillRepository::class.java) as BillRepository
        // The bill's single stored row is read back and passed to observeSources, which is awaited
        // before the removal work runs.
        bills.observeSources(bills.observeItems(vehicle.id).blockingFirst().single()).blockingAwait()
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(AttachmentRemoveWork::class.java))
        // The object is gone from Storage.
        assertEquals(null, stored(path))
        assertTrue(dao.byVehicleIdModelId(vehicle.id, bill.id).blockingFirst().isEmpty())
        // The local copy sits under filesDir/Motolog with the same relative path as the Storage
        // key.
        assertFalse(File(app.filesDir, "Motolog/$path").exists())
    }

    @Test
    fun photoTheCameraDidNotWriteIsReportedWhenTheBillIsSaved() {
        val app = start.app
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val account = app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        shadowOf(Looper.getMainLooper()).idle()
        val bill = Bill.createForVehicle(vehicle, false).apply { id = "b-" + UUID.randomUUID(); billItems.add(BillItem.create("EUR")) }
        val activity = Robolectric.buildActivity(BillEditActivity::class.java,
            Intent(app, BillEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_MODEL", bill)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val attachments = activity.presenter.attachmentPresenter as AttachmentViewModel

        // the camera answers OK but leaves no photo in the file
        attachments.takePhotoRequests.onNext(Any())
        waitFor("the camera") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val camera = shadowOf(activity).nextStartedActivityForResult
        File(attachments.photoPath!!).delete()
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        // The form lists the attachment even though its file is missing; the problem only shows on
        // save.
        waitFor("the photo in the form") { attachments.localAttachments.value!!.size == 1 }

        // saving the bill tells the user that the file could not be stored
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        // The toast is matched by its exact text, so the check depends on the English string
        // resource.
        waitFor("the error message") { ShadowToast.getTextOfLatestToast() == "The file could not be saved" }
    }
}
