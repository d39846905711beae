package app.changelog;

import io.reactivex.Observable;

/**
 * Exposes the change log's list items, whether it holds changes the user has not seen, and a dismiss callback.
 */
public interface DialogHandler {
   Observable dataStream();
   void onDismiss();
   Observable newChangeLogs();
}
