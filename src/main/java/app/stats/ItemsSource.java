/*
 * Exposes a list of items and a separate check for whether any exist.
 */
package app.stats;

import java.util.List;

public interface ItemsSource {
    List<?> getItems();

    boolean hasItems();
}
