package pl.taltaza.motolog.app.ui.preference

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import pl.taltaza.motolog.app.R

/**
 * The bill form's preferences (opened from its settings menu item), as PreferencesAddReminderActivity
 * does for the reminder form: whether the keyboard opens with the form.
 */
class PreferencesAddBillActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, BillPreferenceFragment())
                .commit()
        }
    }

    class BillPreferenceFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences_add_bill, rootKey)
        }
    }
}
