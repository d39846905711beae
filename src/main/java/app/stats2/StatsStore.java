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
}
