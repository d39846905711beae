/*
 * RxJava filter that keeps date or time pick events whose tag equals the one subscribed for.
 */
package pl.taltaza.motolog.app.ui.common.datepicker;

import io.reactivex.functions.Predicate;

public final class DateTagPredicate implements Predicate {
   // 0 matches date events, anything else matches time events
   public final int type;
   public final String tag;
   public DateTagPredicate(String tag, int type) {
      this.type = type;
      this.tag = tag;
   }

   @Override
   public final boolean test(Object event) {
      switch(type) {
         case 0:
            DatePickedEvent dateEvent = (DatePickedEvent) event;

            // If type and the stream's event class disagree, the cast throws ClassCastException; a
            // null event tag throws NullPointerException.
            return dateEvent.tag.equals(tag);

         default:
            TimePickedEvent timeEvent = (TimePickedEvent) event;

            return timeEvent.tag.equals(tag);
      }
   }
}
