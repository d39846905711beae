/*
 * Tests how the bill form handles a photo that is already in Firebase Storage, under Robolectric.
 * openFormWithStoredPhoto saves and selects a vehicle, writes the photo file locally, puts it in
 * Storage and inserts its Room row, then opens BillEditActivity on a new bill. One test taps the
 * photo's tile and checks the intent sent to AttachmentViewActivity. The other long-presses the
 * tile, deletes through the action mode and runs the removal work, then checks that Storage, Room
 * and the local file no longer hold the photo.
 */
package pl.taltaza.motolog.app.firebase.attachment

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.callbacks2.LocalAttachmentItem
import app.changelog.getAttachmentFileFor
import app.recycler.BaseViewHolder
import app.stats.VehiclePresenter
import com.google.firebase.storage.FirebaseStorage
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.firebase.attachment.view.AttachmentViewActivity
import pl.taltaza.motolog.app.ui.bill.edit.BillEditActivity
import pl.taltaza.motolog.app.ui.bill.edit.BillEditFragment
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID

/** A stored photo of a bill, in the bill form: a tap asks the viewer for it; selecting it and deleting removes it here and in Storage. */
@RunWith(RobolectricTestRunner::class)
class AttachmentFormTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    /** The backend's upload-token call (AdminEndpoint) that the removal work asks first. */
    private lateinit var backend: HttpServer

    @Before
    fun startBackend() {
        // The port may still be held for a moment, so binding is retried every 200 ms for up to 60
        // seconds before the BindException is rethrown.
        val until = System.currentTimeMillis() + 60_000
        var server: HttpServer? = null
        while (server == null) {
            server = try { HttpServer.create(InetSocketAddress("127.0.0.1", 8080), 0) } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > until) throw e
                Thread.sleep(200); null
            }
        }
        backend = server.apply {
            createContext("/") { exchange ->
                val body = if (exchange.requestURI.path.endsWith("admin/uploadToken")) """{"token":"t","storageLeftInBytes":100000}""" else "{}"
                exchange.responseHeaders.add("Content-Type", "application/json")
                // The length counts chars, which equals the byte count here because both bodies
                // are ASCII.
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

    private lateinit var photo: LocalAttachment
    /**
     * Reads photo, so it is valid only after openFormWithStoredPhoto has set it; stored() checks
     * this same key.
     */
    private val storagePath get() = "v_m_attachment/${photo.vehicleId}/${photo.modelId}/${photo.fileId}"

    /** A bill whose photo was uploaded earlier, opened in the bill form; gives the form's fragment. */
    private fun openFormWithStoredPhoto(): BillEditFragment {
        val app = start.app
        val account = app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        shadowOf(Looper.getMainLooper()).idle()
        // A random bill id keeps this bill's Storage path and Room rows apart from those of other
        // tests.
        val bill = Bill.createForVehicle(vehicle, false).apply { id = "b-" + UUID.randomUUID(); billItems.add(BillItem.create("EUR")) }
        // isLocal and UploadStatus.OK describe a photo that is on the device and already uploaded,
        // matching the Storage copy put below.
        photo = LocalAttachment(fileId = "p1.jpg", vehicleId = vehicle.id, modelId = bill.id, isLocal = true, uploadStatus = UploadStatus.OK)
        // The file has to exist before putFile reads it; mkdirs creates the directories of the
        // app's attachment path.
        photo.getAttachmentFileFor(app).apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        FirebaseStorage.getInstance().getReference(storagePath).putFile(Uri.fromFile(photo.getAttachmentFileFor(app)))
        // The insert runs on the io scheduler and is awaited, so the row exists before the
        // activity looks up attachments.
        app.getMotoAccountComponent().roomDatabase.get().localAttachmentDao().insertCompletable(photo).subscribeOn(Schedulers.io()).blockingAwait()

        val activity = Robolectric.buildActivity(BillEditActivity::class.java,
            Intent(app, BillEditActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_MODEL", bill)).setup().get()
        // single() fails unless the activity holds exactly one BillEditFragment.
        return activity.supportFragmentManager.fragments.filterIsInstance<BillEditFragment>().single()
    }

    /** The photo's tile in the form's list, once the list shows it (null when it shows none). */
    private fun tile(form: BillEditFragment): View? {
        val list: RecyclerView = form.binding.recyclerView
        // Under Robolectric the list is not laid out on its own, so measuring and a 480 by 4000 px
        // layout create child views for the adapter's items.
        list.measure(0, 0); list.layout(0, 0, 480, 4000)
        // Only laid-out children are searched, so null also means the tile is not bound yet;
        // waitFor retries.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { (list.getChildViewHolder(it) as BaseViewHolder).item is LocalAttachmentItem }
    }

    private fun stored(): Boolean =
        FirebaseStorage.getInstance().getReference(storagePath).getFile(File.createTempFile("stored", ".bin")).isSuccessful

    @Test
    fun tappedPhotoIsAskedOfTheViewer() {
        val form = openFormWithStoredPhoto()
        waitFor("the photo's tile") { tile(form) != null }

        // The click starts the viewer through the main looper, so the looper is idled before the
        // started activity is read.
        tile(form)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(form.requireActivity()).nextStartedActivity
        assertEquals(AttachmentViewActivity::class.java.name, opened.component!!.className)

        // the viewer is asked for the stored file, with the form's files to page through
        val path = photo.getAttachmentFileFor(start.app).absolutePath
        // Both extras carry the absolute local path, not the Storage key.
        assertEquals(path, opened.getStringExtra("SELECTED_IMAGE"))
        assertEquals(listOf(path), opened.getStringArrayListExtra("IMAGES"))
    }

    @Test
    fun photoDeletedInTheFormIsRemovedFromStorage() {
        val app = start.app
        // This runs before the form opens, so work the form enqueues goes to this test WorkManager
        // and runs on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val form = openFormWithStoredPhoto()
        waitFor("the photo's tile") { tile(form) != null }
        // The photo is in Storage before the delete, so its absence later comes from the removal
        // work.
        assertTrue(stored())

        // a long press selects the tile and starts the selection mode; its delete takes the photo out
        tile(form)!!.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(form.actionMode)
        // Invokes the action mode's delete item directly, as a tap on the menu would.
        form.actionMode!!.menu.performIdentifierAction(R.id.action_delete, 0)
        waitFor("the tile gone") { tile(form) == null }
        // The delete also ends the selection mode.
        assertNull(form.actionMode)

        val workManager = WorkManager.getInstance(app)
        lateinit var work: WorkInfo
        // The removal work is tagged with its class name; the wait holds until exactly one such
        // work is queued.
        waitFor("the removal work") { workManager.getWorkInfosByTag(AttachmentRemoveWork::class.java.name).get().singleOrNull()?.also { work = it } != null }
        // The work stays enqueued until the test driver marks its constraints met, and then runs.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        waitFor("the removal done") { workManager.getWorkInfoById(work.id).get()!!.state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(work.id).get()!!.state)
        // The photo must now be gone from Storage, its Room row and the local file.
        assertTrue(!stored())
        assertTrue(app.getMotoAccountComponent().roomDatabase.get().localAttachmentDao().byVehicleIdModelId(photo.vehicleId, photo.modelId).blockingFirst().isEmpty())
        assertTrue(!photo.getAttachmentFileFor(app).exists())
    }
}
