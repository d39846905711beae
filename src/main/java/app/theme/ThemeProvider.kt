package app.theme

import theme.Theme

/**
 * The themes the user can pick from and the one in use; ThemeManager implements it.
 */
interface ThemeProvider {
    val themes: List<Theme>

    fun getCurrentTheme(): Theme

    fun setCurrentTheme(id: Int)
}
