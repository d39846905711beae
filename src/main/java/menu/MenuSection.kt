package menu

import android.content.Context
import androidx.annotation.AttrRes
import pl.taltaza.motolog.app.R

/**
 * The rows of the More tab. Declaration order fixes ordinal(), which the navigation switch maps
 * read. Each row shows the theme's menu icon and the name its provider gives for a context.
 */
enum class MenuSection(val nameProvider: (Context) -> CharSequence) {
    SUBSCRIPTION({ it.getString(R.string.menu_section_subscription) }),
    SUBSCRIPTION_PRESENT({ it.getString(R.string.menu_section_subscription_present) }),
    SING_UP({ it.getString(R.string.menu_section_sing_up) }),
    LOGOUT({ it.getString(R.string.menu_section_logout) }),
    SEND_VERIFICATION_EMAIL({ it.getString(R.string.menu_section_send_verification_email) }),
    VEHICLES({ it.getString(R.string.menu_section_vehicles) }),
    TRIPS({ it.getString(R.string.menu_section_trips) }),
    FILL_UPS({ it.getString(R.string.menu_section_fill_ups) }),
    REVENUE({ it.getString(R.string.menu_section_revenue) }),
    BILLS({ it.getString(R.string.menu_section_bills) }),
    REMINDERS({ it.getString(R.string.menu_section_reminders) }),
    SETTINGS({ it.getString(R.string.menu_section_settings) }),
    HELP_AND_SUPPORT({ it.getString(R.string.menu_section_help_and_support) }),
    RATE({ it.getString(R.string.menu_section_rate) }),
    TRANSLATE({ it.getString(R.string.menu_section_translate) }),
    FACEBOOK({ it.getString(R.string.menu_section_facebook) }),
    CSV_IMPORT({ it.getString(R.string.menu_section_csv_import) }),
    CSV_EXPORT({ it.getString(R.string.menu_section_csv_export) }),
    ABOUT({ it.getString(R.string.menu_section_about) });

    @get:AttrRes
    val iconAttrResId: Int
        get() = R.attr.menuSectionIcon
}
