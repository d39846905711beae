/*
 * A StatsStore subtype that declares no members of its own.
 */
package app.stats2;

public interface FuelStatsStore extends StatsStore {
}
