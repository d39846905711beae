/*
 * Enumerates three event sources and creates a single Companion at class load through its public
 * int constructor.
 */
package app.analytics;

public enum AppEventSource {

    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;

    public static final AppEventSourceCompanion Companion = new AppEventSourceCompanion(0);

    public static final class AppEventSourceCompanion {
        public AppEventSourceCompanion(final int x) {
            this();
        }
        private AppEventSourceCompanion() {}
    }
}
