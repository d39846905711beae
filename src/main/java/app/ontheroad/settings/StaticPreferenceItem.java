/*
 * List entry tied to one constant value: getResourceId returns it, id returns the same value as a
 * decimal string, and createBinder builds a new SwitchFunction with kind 8 on every call.
 */
package app.ontheroad.settings;

import app.recycler.ListItem;

import app.stats.SwitchFunction;

public final class StaticPreferenceItem implements ListItem {
    // Never considered the same item as another entry.
    @Override
    public final boolean matches(ListItem other) {
        return false;
    }
    @Override
    public final String id() {
        return String.valueOf(2131558517);
    }

    @Override
    public final H5.l_2 createBinder() {
        return new SwitchFunction(8);
    }
    @Override
    public final int getResourceId() {
        return 2131558517;
    }
}
