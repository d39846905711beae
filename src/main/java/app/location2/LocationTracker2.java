/*
 * Start and stop contract for a location tracking component.
 */
package app.location2;

public interface LocationTracker2 {

    void start();

    void stop();

}
