/*
 * Describes a menu row by icon and text resource ids plus literal text, which may be null.
 */
package app.ui.stats;

public interface ListItem {
    Integer getIconResId();

    Integer getTextResId();

    String text();
}
