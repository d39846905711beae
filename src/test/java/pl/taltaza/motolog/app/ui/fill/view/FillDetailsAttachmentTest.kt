/*
 * One test shows that a fill's photo, reached through the main screen, opens the attachment
 * viewer. It stores a vehicle and a fill, writes a three-byte file where getAttachmentFileFor
 * places it, and inserts a matching LocalAttachment row into Room. It then finds the fill's
 * NoteViewHolder on the timeline and taps its button container. Next it builds FillDetailsActivity
 * from the recorded intent and taps the tile whose item is a LocalAttachmentItem. The viewer
 * intent must carry the file's absolute path as the selected image and as the only entry of the
 * image list.
 */
package pl.taltaza.motolog.app.ui.fill.view

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.LocalAttachmentItem
import app.changelog.getAttachmentFileFor
import app.dal.fill.FillRepository
import app.detail.NoteListItem
import app.detail.NoteViewHolder
import app.recycler.BaseViewHolder
import app.stats.VehiclePresenter
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.attachment.UploadStatus
import pl.taltaza.motolog.app.firebase.attachment.view.AttachmentViewActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** A fill's photo in its details screen (reached from the timeline's fill row): a tap opens the viewer (FillViewCallback kind 0). */
@RunWith(RobolectricTestRunner::class)
class FillDetailsAttachmentTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls with main-looper idling and 20 ms sleeps for up to 30 seconds, and returns quietly on
     * timeout.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    @Test
    fun aPhotoTappedInTheDetailsOpensTheViewer() {
        val app = start.app
        val account = app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val fill = Fill().apply { vehicleId = vehicle.id; date = 1_700_000_000_000L; quantity = 31.5; fuelType = "pb" }
        (account.get(FillRepository::class.java) as FillRepository).save(fill).blockingAwait()
        // modelId = fill.id ties the photo to the fill, and vehicleId ties it to the vehicle.
        val photo = LocalAttachment(fileId = "p1.jpg", vehicleId = vehicle.id, modelId = fill.id, isLocal = true, uploadStatus = UploadStatus.OK)
        // The parent directories are created first, then the bytes are written, so the path handed
        // to the viewer is a real file.
        photo.getAttachmentFileFor(app).apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        // The insert runs on the io scheduler, and blockingAwait holds the test until the row is
        // stored.
        app.getMotoAccountComponent().roomDatabase.get().localAttachmentDao().insertCompletable(photo).subscribeOn(Schedulers.io()).blockingAwait()

        // the timeline's fill row opens the details
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val timeline = main.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
        fun fillRow() = (0 until timeline.childCount).map { timeline.getChildViewHolder(timeline.getChildAt(it)) }
            .filterIsInstance<NoteViewHolder>().firstOrNull { (it.item as NoteListItem).detRec.fillDet.fillWithCalc.fill.id == fill.id }
        // Each try scrolls to the last position so the fill's row gets bound wherever it sits.
        // With no adapter yet, the fallback of 1 gives position 0.
        waitFor { timeline.scrollToPosition((timeline.adapter?.itemCount ?: 1) - 1); idle(); fillRow() != null }
        // The row's button group container is the view that opens the details.
        fillRow()!!.buttonGroup.container.performClick()
        idle()
        // The details screen is built from the intent the main screen recorded, so it receives
        // whatever extras the timeline row put there.
        val details = Robolectric.buildActivity(FillDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        val list = details.findViewById<RecyclerView>(R.id.rvList)!!
        // Finds the child whose holder's item is a LocalAttachmentItem, or null before the
        // attachments are bound.
        fun tile() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { (list.getChildViewHolder(it) as BaseViewHolder).item is LocalAttachmentItem }
        waitFor { list.measure(0, 0); list.layout(0, 0, 480, 4000); tile() != null }
        tile()!!.performClick()
        idle()

        // The viewer start is recorded on the details activity's shadow.
        val opened = shadowOf(details).nextStartedActivity
        assertEquals(AttachmentViewActivity::class.java.name, opened.component!!.className)
        val path = photo.getAttachmentFileFor(app).absolutePath
        assertEquals(path, opened.getStringExtra("SELECTED_IMAGE"))
        // With one photo the list holds exactly that one path.
        assertEquals(listOf(path), opened.getStringArrayListExtra("IMAGES"))
    }
}
