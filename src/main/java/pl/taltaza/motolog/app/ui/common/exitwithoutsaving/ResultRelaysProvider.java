/*
 * Provider that builds a new ResultRelays on each get(); Holder keeps one shared provider
 * instance, not one shared relays object.
 */
package pl.taltaza.motolog.app.ui.common.exitwithoutsaving;

import javax.inject.Provider;

public final class ResultRelaysProvider implements Provider {
   @Override // javax.inject.Provider
   public final Object get() {
      return new ResultRelays();
   }
   public static final class Holder {
      public static final ResultRelaysProvider instance = new ResultRelaysProvider();

      private Holder() {

      }
   }

}
