package app.stats2;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import pl.taltaza.motolog.common.model.report.StatPeriod;

/**
 * The vehicle id is a nullable Integer. Filter periods and timestamps are stored under string
 * keys.
 */
public interface StatsStore {
   void setSelectedVehicleId(Integer vehicleId);

   Integer getCurrentVehicleId();

   Flowable getStatsSummary();

   Observable getLoadCounts();

   Observable getLoadSummaries();

   PublishSubject getObserveFilters();

   PublishSubject getObserveTrips();

   void saveFilterPeriod(String key, StatPeriod period);

   void setSyncTime(long time);

   void saveTimestamp(String key, long timestamp);

   /**
    * The selected vehicle id, as a filter row's Clear (FilterDialogAction) sets it back to 0, as the trip list's filter
    * switch does (TripFragment, setSelectedVehicleId(0)).
    */
   default void setPosition(int vehicleId) {
      setSelectedVehicleId(vehicleId);
   }

   /**
    * The signal a filter row's Clear (FilterDialogAction) sends: the report filter screens close on it, as on Apply's
    * (they follow both).
    */
   default PublishSubject state() {
      return getObserveTrips();
   }

   /** The custom period's start picked in a filter row (FragmentCallback): its end is asked next. */
   default void onDateSelected(long time) {
      setSyncTime(time);
   }

   /** The custom period's end picked in a filter row (ReportPeriodAction): the period is stored under [key]. */
   default void saveFilterTime(String key, long time) {
      saveTimestamp(key, time);
   }
}
