/*
 * Checks that PermissionCheckerImpl answers the activity recognition question from the
 * application's current grant state.
 */
package app.checks

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionCheckerImplTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun activityRecognitionNeedsTheGrantFromApi29() {
        val checker = PermissionCheckerImpl(app)
        // The same checker flips to true after the grant, so it reads the permission on each call
        // rather than once at construction.
        assertFalse(checker.hasActivityRecognitionPermission())
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        assertTrue(checker.hasActivityRecognitionPermission())
    }
}
