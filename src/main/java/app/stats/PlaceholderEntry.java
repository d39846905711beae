/*
 * Instances hold no state, and the int constructor argument is ignored.
 */
package app.stats;

public final class PlaceholderEntry {
    public PlaceholderEntry(int i) {
        this();
    }
    private PlaceholderEntry() {
    }
}
