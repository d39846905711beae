/*
 * Hosts the reminder form's preference screen: the activity places one fragment in its content
 * view, and that fragment inflates its preferences from the preferences_add_reminder resource.
 */
package pl.taltaza.motolog.app.ui.preference

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import pl.taltaza.motolog.app.R

/**
 * The reminder form's preferences (opened from its settings menu item): whether the keyboard
 * opens with the form.
 */
class PreferencesAddReminderActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a first start: after recreation the restored fragment stays, instead of being
        // swapped for a new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ReminderPreferenceFragment())
                .commit()
        }
    }

    class ReminderPreferenceFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences_add_reminder, rootKey)
        }
    }
}
