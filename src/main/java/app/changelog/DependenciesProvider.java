/*
 * Returns a new Dependencies on every get(), so callers sharing the Holder's single provider still
 * receive separate objects.
 */
package app.changelog;

import javax.inject.Provider;

public final class DependenciesProvider implements Provider<Dependencies> {
   @Override
   public Dependencies get() {
      return new Dependencies();
   }

   public static final class Holder {
      public static final DependenciesProvider INSTANCE = new DependenciesProvider();

      private Holder() {}
   }
}
