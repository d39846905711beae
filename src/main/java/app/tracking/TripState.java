/*
 * Defines seven trip states in a fixed order. It exposes them as a Kotlin EnumEntries list built
 * once from values() when the enum is initialized.
 */
package app.tracking;

import kotlin.enums.EnumEntries;

public enum TripState {

   RUNNING_READY,
   RUNNING,
   PAUSED_READY,
   PAUSED,
   SLEEPING,
   FINISHING,
   STOPPED;

   private static final EnumEntries $ENTRIES;

   static {
      TripState[] states = values();
      $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(states);
   }

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
