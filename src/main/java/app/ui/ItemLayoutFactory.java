/*
 * Each getViewProvider call builds a new MappingFunction(17), and getLayoutId returns one fixed
 * integer constant.
 */
package app.ui;

import app.collaborators.MappingFunction;

import functions.Function1;

public final class ItemLayoutFactory extends PlaceholderItem {
    @Override
    public final Function1 getViewProvider() {
        return new MappingFunction(17);
    }

    @Override
    public final int getLayoutId() {
        return 2131558731;
    }
}
