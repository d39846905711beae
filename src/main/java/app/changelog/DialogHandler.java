package app.changelog;

import io.reactivex.Observable;

/**
 * Exposes separate data and error streams as s_2, and a dismiss callback.
 */
public interface DialogHandler {
   Observable dataStream();
   void onDismiss();
   Observable errorStream();
}
