package app.tracking;

import enums.EnumEntries;

public enum TripState {

   RUNNING_READY,
   RUNNING,
   PAUSED_READY,
   PAUSED,
   SLEEPING,
   FINISHING,
   STOPPED;

   /**
    * Holds the constants in declaration order, as values() returns them.
    */
   private static final EnumEntries $ENTRIES;

   static {
      TripState[] states = values();
      $ENTRIES = com.android.billingclient.api.y_2.i(states);
   }

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
