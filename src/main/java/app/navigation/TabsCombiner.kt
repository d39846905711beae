/*
 * Builds the account menu: a fixed block of section items with the items passed in appended after
 * it. It serves as the combine function of MainPresenter's state stream.
 */
package app.navigation

import listitems.SeparatorItem
import app.recycler.ListItem
import io.reactivex.functions.BiFunction
import menu.MenuSection
import menu.SectionItem

class TabsCombiner: BiFunction<List<ListItem>,Boolean,List<ListItem>> {
    override fun apply(s: List<ListItem>, d: Boolean): List<ListItem>{
        // The fixed block is always 18 items: 15 sections and 3 separators. d picks only the first
        // item: true (no subscription, per MainPresenter) gives SUBSCRIPTION, false gives
        // SUBSCRIPTION_PRESENT. With an empty s, the result is just these 18 items.
        return listOf<ListItem>(
            if (d) SectionItem(MenuSection.SUBSCRIPTION) else SectionItem(MenuSection.SUBSCRIPTION_PRESENT),
            SectionItem(MenuSection.SETTINGS),
            SectionItem(MenuSection.TRANSLATE),
            SeparatorItem("SepSettings", 1),
            SectionItem(MenuSection.VEHICLES),
            SectionItem(MenuSection.TRIPS),
            SectionItem(MenuSection.FILL_UPS),
            SectionItem(MenuSection.REVENUE),
            SectionItem(MenuSection.BILLS),
            SectionItem(MenuSection.REMINDERS),
            SeparatorItem("SepReminders", 1),
            SectionItem(MenuSection.CSV_IMPORT),
            SectionItem(MenuSection.CSV_EXPORT),
            SeparatorItem("SepCSV", 1),
            SectionItem(MenuSection.HELP_AND_SUPPORT),
            SectionItem(MenuSection.RATE),
            SectionItem(MenuSection.FACEBOOK),
            SectionItem(MenuSection.ABOUT)
        ) + s
    }
}
