package app.ui.listactions;

/**
 * Interface that must be implemented to be notified when the user clicks on an item
 */
public interface ItemClickListener {

    /**
     * Called for a click made outside action mode, or on an item that is not selectable.
     */
    void onItemClick(SelectableItem item);

}
