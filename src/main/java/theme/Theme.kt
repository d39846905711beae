package theme

/**
 * One selectable app theme: its id (the stored preference value), the string resource of its
 * name and the AppCompatDelegate night mode it applies.
 */
data class Theme(val id: Int, val title: Int, val nightMode: Int)
