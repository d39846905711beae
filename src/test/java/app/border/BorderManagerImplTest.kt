/*
 * Builds a BorderManagerImpl on real preferences and analytics, then checks findRegionAt against
 * one triangular region to show that a point inside the bounding box alone is not placed in the
 * region.
 */
package app.border

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics2.FirebaseAnalyticsTracker
import app.fuel.PreferenceStore
import app.info.MotoPackageInfo
import app.user2.AppUser2
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Region lookup of the borders manager: a point inside a region's bounding box but outside its outline is in no region. */
@RunWith(RobolectricTestRunner::class)
class BorderManagerImplTest {

    /**
     * Wires the manager from real parts: Gson, the "test" shared preferences wrapped for Rx, a
     * PreferenceStore and a tracker for a fixed user.
     */
    private fun manager(): BorderManagerImpl {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val gson = Gson()
        val prefs = RxSharedPreferences.create(context.getSharedPreferences("test", Context.MODE_PRIVATE))
        val store = PreferenceStore(context, gson, prefs, MotoPackageInfo(context))
        return BorderManagerImpl(context, store, gson, FirebaseAnalyticsTracker(context, AppUser2("u1", "User")))
    }

    // a triangle (0,0) (10,0) (0,10) as [longitude, latitude] points; its box is [0, 0, 10, 10]
    private fun triangle(isoId: String) = Region(isoId, "PL", doubleArrayOf(0.0, 0.0, 10.0, 10.0),
        arrayOf(arrayOf(arrayOf(doubleArrayOf(0.0, 0.0), doubleArrayOf(10.0, 0.0), doubleArrayOf(0.0, 10.0)))))

    @Test
    fun pointInsideTheOutlineFindsTheRegion_pointOnlyInsideTheBoxFindsNone() {
        val manager = manager()
        val regions = listOf(triangle("PL-MZ"))

        // For (2,2), 2+2=4 is below 10, so the point lies inside the triangle, whose long edge is
        // x+y=10, and the region is found.
        assertEquals("PL-MZ", manager.findRegionAt(regions, doubleArrayOf(2.0, 2.0))?.isoId)
        // (8,8) is within the box [0,0,10,10], but 8+8=16 puts it beyond that edge, so no region
        // is returned.
        assertNull(manager.findRegionAt(regions, doubleArrayOf(8.0, 8.0)))
    }
}
