package pl.taltaza.motolog.app.ui.stat;

import android.content.Context;

/**
 * The statistics screen's pages as the older settings offer them for the page it opens on: their
 * ids and titles (the screen's tabs).
 */
public final class StatPages {
    public static final int DEFAULT_PAGE_ID = StatsActivity.DEFAULT_PAGE_ID;

    private StatPages() {
    }

    public static int[] getPageIds() {
        StatTab[] tabs = StatTab.values();
        int[] ids = new int[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            ids[i] = tabs[i].getId();
        }
        return ids;
    }

    public static String[] getPageTitles(Context context, int[] ids) {
        String[] titles = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            titles[i] = context.getString(StatTab.lookup(ids[i]).getTitleResId());
        }
        return titles;
    }
}
