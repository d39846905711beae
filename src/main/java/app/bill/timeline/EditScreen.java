/*
 * Marker interface for edit screens, adding nothing to ScreenHolder.
 */
package app.bill.timeline;

public interface EditScreen extends ScreenHolder {}
