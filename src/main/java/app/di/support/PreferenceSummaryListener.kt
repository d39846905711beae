package app.di.support

import androidx.preference.Preference
import app.task2.FiveViewBinding

/**
 * Shows as summary the key of the map entry whose value equals the new value, or else the first key of the map.
 */
class PreferenceSummaryListener(@JvmField val value: Any) : Preference.OnPreferenceChangeListener {
  /**
   * Called when a Preference has been changed by the user. This is called before the state of the Preference is about to
   * be updated and before the state is persisted.
   *
   * @param preference The changed Preference.
   * @param newValue   The new value of the Preference.
   * @return True to update the state of the Preference with the new value.
   */
  override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
    // The value must be a Map whose keys are CharSequence or null, or the casts throw. With no
    // matching value, an empty map makes first() throw NoSuchElementException.
    preference.summary = ((value as Map<*, *>).toList().firstOrNull { it.second == newValue } ?: value.toList().first()).first as CharSequence?
    return true
  }

  /**
   * Hands back the same map that drives the summary, whatever binding is passed.
   */
  fun getValue(binding: FiveViewBinding): Any {
    return value
  }
}
