/*
 * Checks under Robolectric that the app's linked string resources resolve through the application
 * context, using the app name as the probe.
 */
package pl.taltaza.motolog.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resources that aapt linked reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesLinkTest {
    @Test
    public void appNameComesFromTheLinkedResources() {
        Context context = ApplicationProvider.getApplicationContext();
        // A resource id that fails to resolve throws instead of returning text.
        assertEquals("Motolog", context.getString(R.string.app_name));
    }
}
