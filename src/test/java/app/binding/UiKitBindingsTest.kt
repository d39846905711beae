package app.binding

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The hand-written bindings find their views in the layouts their numeric ids are pinned to. */
@RunWith(RobolectricTestRunner::class)
class UiKitBindingsTest {

    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Test
    fun cardToolbarWithoutItsToolbarNamesTheMissingView() {
        val error = runCatching { CardToolbarBinding.bind(FrameLayout(activity)) }.exceptionOrNull()
        assertEquals("Missing required view with ID: pl.taltaza.motolog.app:id/toolbar", error?.message)
    }
}
