package app.navigation;

import menu.MoreMenuItem;

/**
 * Maps each MoreMenuItem ordinal to a case number from 1 to 19. An item added without a line here
 * stays 0 and matches no case.
 */
public abstract class MenuSwitchMap {
    public static final int[] $SwitchMap$menu$MoreMenuItem;

    static {
        // Sized from values().length so every ordinal has a slot, whatever the declaration order.
        int[] menuItemMap = new int[MoreMenuItem.values().length];
        // Each assignment sits in its own try, so one missing constant does not skip the rest. The
        // caught NoSuchFieldError leaves that slot at 0.
        try {
            menuItemMap[MoreMenuItem.SUBSCRIPTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.SUBSCRIPTION_PRESENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.SING_UP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.LOGOUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.SEND_VERIFICATION_EMAIL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.VEHICLES.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.TRIPS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.FILL_UPS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.REVENUE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.BILLS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.REMINDERS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.SETTINGS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.HELP_AND_SUPPORT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.RATE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.TRANSLATE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.FACEBOOK.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.CSV_IMPORT.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.CSV_EXPORT.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            menuItemMap[MoreMenuItem.ABOUT.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        // Published only after every slot is filled, since the static initialiser runs once before
        // any read.
        $SwitchMap$menu$MoreMenuItem = menuItemMap;
    }
}
