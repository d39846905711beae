/*
 * Sets the stored period on the TripFilter it receives and saves that filter under tripId through
 * the presenter's prefs, then returns Unit.
 */
package app.stats2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pl.taltaza.motolog.common.model.report.StatPeriod;
import pl.taltaza.motolog.common.model.report.TripFilter;

public final class TripFilterUpdate implements Function1 {
   public final int kind;
   public final StatPeriod period;
   public final TripReportPresenter store;
   public final String tripId;

   public TripFilterUpdate(StatPeriod period, TripReportPresenter store, String tripId, int kind) {
      this.kind = kind;
      this.period = period;
      this.store = store;
      this.tripId = tripId;
   }

   @Override
   public final Object invoke(Object value) {
      // A null argument throws NullPointerException at setStatPeriod, so nothing is saved.
      TripFilter filter = (TripFilter)value;
      // Both branches run the same two steps, so kind does not change the outcome; any value other
      // than 0 takes the default branch.
      switch (this.kind) {
         case 0:
            filter.setStatPeriod(this.period);
            this.store.getPrefs().saveTripFilter(this.tripId, filter);
            return Unit.INSTANCE;
         default:
            filter.setStatPeriod(this.period);
            this.store.getPrefs().saveTripFilter(this.tripId, filter);
            return Unit.INSTANCE;
      }
   }
}
