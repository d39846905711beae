package app.stats2;

import Q4.s_2;

import pl.taltaza.motolog.common.model.report.StatPeriod;

/**
 * The vehicle id is a nullable Integer. Filter periods and timestamps are stored under string
 * keys.
 */
public interface StatsStore {
   void setSelectedVehicleId(Integer vehicleId);

   Integer getCurrentVehicleId();

   Q4.h_2 getStatsSummary();

   s_2 getLoadCounts();

   s_2 getLoadSummaries();

   s5.f getObserveFilters();

   s5.f getObserveTrips();

   void saveFilterPeriod(String key, StatPeriod period);

   void setSyncTime(long time);

   void saveTimestamp(String key, long timestamp);
}
