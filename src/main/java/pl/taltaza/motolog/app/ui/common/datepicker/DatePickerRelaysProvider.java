/*
 * Provider that builds a new DatePickerRelays on each get(); Holder keeps one shared provider
 * instance, not one shared relays object.
 */
package pl.taltaza.motolog.app.ui.common.datepicker;

import javax.inject.Provider;

public final class DatePickerRelaysProvider implements Provider {
   @Override // javax.inject.Provider
   public final Object get() {
      return new DatePickerRelays();
   }
   public static final class Holder {
      public static final DatePickerRelaysProvider instance = new DatePickerRelaysProvider();

      private Holder() {

      }
   }

}
