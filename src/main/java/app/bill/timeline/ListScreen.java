/*
 * Marker interface for list screens, adding nothing to ScreenHolder.
 */
package app.bill.timeline;

public interface ListScreen extends ScreenHolder {}
