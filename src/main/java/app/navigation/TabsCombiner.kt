package app.navigation

import app.items.BlankItem
import app.recycler.ListItem
import io.reactivex.functions.BiFunction
import menu.MenuSection
import menu.SectionItem

class TabsCombiner: BiFunction<List<ListItem>,Boolean,List<ListItem>> {
    override fun apply(s: List<ListItem>, d: Boolean): List<ListItem>{
        // The fixed entries come first in this order, and s follows them. d is the role flag: true
        // gives SUBSCRIPTION, false gives SUBSCRIPTION_PRESENT.
        return listOf<ListItem>(
            if (d) SectionItem(MenuSection.SUBSCRIPTION) else SectionItem(MenuSection.SUBSCRIPTION_PRESENT),
            SectionItem(MenuSection.SETTINGS),
            SectionItem(MenuSection.TRANSLATE),
            BlankItem("SepSettings"),
            SectionItem(MenuSection.VEHICLES),
            SectionItem(MenuSection.TRIPS),
            SectionItem(MenuSection.FILL_UPS),
            SectionItem(MenuSection.REVENUE),
            SectionItem(MenuSection.BILLS),
            SectionItem(MenuSection.REMINDERS),
            BlankItem("SepReminders"),
            SectionItem(MenuSection.CSV_IMPORT),
            SectionItem(MenuSection.CSV_EXPORT),
            BlankItem("SepCSV"),
            SectionItem(MenuSection.HELP_AND_SUPPORT),
            SectionItem(MenuSection.RATE),
            SectionItem(MenuSection.FACEBOOK),
            SectionItem(MenuSection.ABOUT)
        ) + s
    }
}
