package app.stats2;

/**
 * Adds nothing to StatsStore; it only gives that contract its own type.
 */
public interface ReportStatsStore extends StatsStore {
}
