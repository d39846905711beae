/*
 * Fills two lookup tables, each indexed by an enum ordinal, once when the class is initialised.
 * Any constant not listed maps to 0, and NoSuchFieldError is caught per entry, so one absent
 * constant leaves only its own slot at 0.
 */
package app.navigation;

import app.selection.SelectionHelper;
import menu.MoreMenuItem;

public abstract class NavigationSwitchMaps {
    /**
     * Only VEHICLES gets a case (1); every other MoreMenuItem maps to 0.
     */
    public static final int[] $SwitchMap$menu$MoreMenuItem;
    /**
     * DISABLED, ADD_OR_REMOVE, REPLACE and SELECT map to 1 to 4, in that order.
     */
    public static final int[] $SwitchMap$app$selection$SelectionHelper$Mode;

    static {
        int[] menuItemMap = new int[MoreMenuItem.values().length];
        try {
            menuItemMap[MoreMenuItem.VEHICLES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        int[] tabMap = new int[MainTab.values().length];
        try {
            tabMap[MainTab.MORE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            tabMap[MainTab.TIMELINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$menu$MoreMenuItem = menuItemMap;
        int[] modeMap = new int[SelectionHelper.Mode.values().length];
        try {
            modeMap[SelectionHelper.Mode.DISABLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[SelectionHelper.Mode.ADD_OR_REMOVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[SelectionHelper.Mode.REPLACE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[SelectionHelper.Mode.SELECT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$selection$SelectionHelper$Mode = modeMap;
    }
}
