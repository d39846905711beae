/*
 * Declares three no-argument commands plus an isReady query, none with defaults.
 */
package app.core2;

public interface Actions {
    void open();
    void close();
    void refresh();
    boolean isReady();
}
