package app.options

import app.ui.settings.DetailItem

/** An option of a settings list named by the detail row it stands for. */
interface NamedOption {
    val item: DetailItem
}
