package time

/**
 * The clock object that AppModule2.provideTimeProvider makes. No caller in the tree reads it, so
 * it has no members.
 */
class TimeProvider
