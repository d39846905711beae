/*
 * Holds three lazily built values, each made by a SwitchingSupplier with its own case number on
 * the first getValue(); the injectable constructor builds none of them up front.
 */
package app.changelog;

import app.callbacks2.SwitchingSupplier;

import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class Dependencies {
   public final Lazy firstDependency = LazyKt.lazy(new SwitchingSupplier(19));
   public final Lazy secondDependency = LazyKt.lazy(new SwitchingSupplier(20));
   public final Lazy thirdDependency = LazyKt.lazy(new SwitchingSupplier(21));

   @Inject
   public Dependencies() {}

   /** The phone number pattern the sharing dialog accepts (the third pattern). */
   public kotlin.text.Regex getPhoneNumberRegex() {
      // If the value built for case 21 is not a Regex, this cast throws ClassCastException.
      return (kotlin.text.Regex) thirdDependency.getValue();
   }
}
