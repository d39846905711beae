package trip.edit.ui;

import app.bill.edit.ScheduleItem;

/**
 * The trip tag presenter's type (VehicleTripTagPresenter), as ScheduleListener is the vehicle tag one's.
 */
public interface IndexedProvider extends ScheduleItem {}
