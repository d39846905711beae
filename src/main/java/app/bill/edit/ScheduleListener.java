/*
 * Marker subtype of ScheduleItem that declares no members of its own.
 */
package app.bill.edit;

public interface ScheduleListener extends ScheduleItem {}
