/*
 * Event read by RemoteRepository.fetch, matched on label, which emits its index.
 */
package app.options;

public final class Selection {
    public String label;
    public int index;
}
