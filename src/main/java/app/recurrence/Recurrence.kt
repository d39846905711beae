package app.recurrence

/**
 * How a bill repeats; stored by name. CUSTOM keeps its rule in the bill's recRule (RFC 5545 RRULE).
 */
enum class Recurrence {
    NONE,
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY,
    CUSTOM
}
