/*
 * Logging severity levels, plus NONE for no level at all.
 */
package logging;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR, NONE
}
