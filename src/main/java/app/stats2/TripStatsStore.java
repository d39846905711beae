package app.stats2;

/**
 * An empty StatsStore specialization that inherits every method unchanged.
 */
public interface TripStatsStore extends StatsStore {
}
