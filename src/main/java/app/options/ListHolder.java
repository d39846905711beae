/*
 * Mutable holder pairing a title with an untyped list of items.
 */
package app.options;

import java.util.ArrayList;

public final class ListHolder {
    public String title;
    public ArrayList items;
}
