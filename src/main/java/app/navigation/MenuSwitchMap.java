/*
 * Fills a table indexed by MenuSection ordinal, once when the class is initialised. Each entry is
 * written in its own try block that catches NoSuchFieldError. If a constant named here is absent
 * from MenuSection at run time, only that entry stays 0 and the rest of the table still loads.
 */
package app.navigation;

import menu.MenuSection;

/**
 * Maps each MenuSection ordinal to a case number from 1 to 19. An item added without a line here
 * stays 0 and matches no case.
 */
public abstract class MenuSwitchMap {
    /**
     * Its length equals the number of MenuSection constants at load time. Reading index k gives
     * the case number for the constant with ordinal k, or 0 if none was set.
     */
    public static final int[] $SwitchMap$menu$MenuSection;

    static {
        int[] menuItemMap = new int[MenuSection.values().length];
        try {
            // Case numbers follow the order of these lines, not MenuSection's declaration order.
            // For example, SETTINGS gets 12 wherever it sits in the enum.
            menuItemMap[MenuSection.SUBSCRIPTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.SUBSCRIPTION_PRESENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.SING_UP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.LOGOUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.SEND_VERIFICATION_EMAIL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.VEHICLES.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.TRIPS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.FILL_UPS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.REVENUE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.BILLS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.REMINDERS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.SETTINGS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.HELP_AND_SUPPORT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.RATE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.TRANSLATE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.FACEBOOK.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.CSV_IMPORT.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.CSV_EXPORT.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MenuSection.ABOUT.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$menu$MenuSection = menuItemMap;
    }
}
