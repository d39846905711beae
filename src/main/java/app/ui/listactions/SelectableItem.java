package app.ui.listactions;

/**
 * Interface that must be implemented on model objects to use them with the SelectableAdapter class
 */
public interface SelectableItem {

    /**
     * Get the item id
     *
     * @return the unique id for this item
     */
    String getId();

    /**
     * Check whether this item is selectable
     *
     * @return true if this item is selectable, false otherwise
     */
    boolean isSelectable();

}
