/*
 * Sends a feedback email through EmailClient with the application context and reads the intent
 * Robolectric recorded for it.
 */
package app.di4

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmailClientTest {

    @Test
    fun feedbackOpensTheMailAppWithAddressSubjectAndBody() {
        val app = ApplicationProvider.getApplicationContext<Application>()

        // The caller encodes subject and body with Uri.encode; the data string below keeps them as
        // given, with a space as %20 and & as %26.
        EmailClient(app).sendEmail("feedback@app.example", Uri.encode("Motolog feedback"), Uri.encode("Hello & bye"))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, started.action)
        assertEquals("mailto:feedback@app.example?subject=Motolog%20feedback&body=Hello%20%26%20bye", started.dataString)
        // The flags must equal exactly these two; a start from the application context, which is
        // not an activity, needs a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, started.flags)
    }
}
