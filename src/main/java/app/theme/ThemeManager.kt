/*
 * Stores the chosen theme id as a string preference and applies that theme's night mode through
 * AppCompatDelegate, both at construction and on every change.
 */
package app.theme

import theme.Theme
import com.f2prateek.rx.preferences2.RxSharedPreferences

import android.content.Context

import androidx.appcompat.app.AppCompatDelegate

import javax.inject.Inject

import pl.taltaza.motolog.app.R

class ThemeManager @Inject constructor(
    context: Context,
    private val prefs: RxSharedPreferences,
    override val themes: List<Theme>
) : ThemeProvider {
    private val themeKey: String

    // Falls back to the first theme when no theme has the given id.
    private fun findTheme(id: Int): Theme {
        // An empty themes list makes this throw IndexOutOfBoundsException.
        return this.themes.firstOrNull { it.id == id } ?: this.themes[0]
    }

    override fun getCurrentTheme(): Theme {
        // An empty or non-numeric stored value gives null. For example, "" leads to id 2, and if
        // no theme has id 2 the first theme is used.
        val valueOrNull = this.prefs.getString(this.themeKey, "").get().toIntOrNull()
        // Theme id 2 is used when nothing valid is stored.
        return findTheme(valueOrNull ?: 2)
    }

    override fun setCurrentTheme(id: Int) {
        prefs.getString(themeKey, "").set(id.toString())
        AppCompatDelegate.setDefaultNightMode(findTheme(id).nightMode)
    }

    init {
        val secure = context.getString(R.string.pref_theme_key)
        this.themeKey = secure
        // themeKey is assigned first because getCurrentTheme reads it.
        AppCompatDelegate.setDefaultNightMode(getCurrentTheme().nightMode)
    }
}
