/*
 * Item that passes fixed arguments to TransparentItem and reports stable id 22, shared by every
 * instance.
 */
package app.ui;

import app.recycler.StableIdItem;

public final class SettingsItem extends TransparentItem implements StableIdItem {
    public final long itemId2;

    public SettingsItem() {
        super(0, "2131558715", false);
        itemId2 = 22L;
    }

    @Override
    public final long getItemId() {
        return itemId2;
    }
}
