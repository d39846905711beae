package app.changelog;

import Q4.s_2;

/**
 * Exposes separate data and error streams as s_2, and a dismiss callback.
 */
public interface DialogHandler {
   s_2 dataStream();
   void onDismiss();
   s_2 errorStream();
}
