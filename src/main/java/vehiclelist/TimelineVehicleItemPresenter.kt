package vehiclelist

/**
 * The vehicle rows' presenter (the timelineVehicleItemPresenter of the timeline and the vehicle
 * list): both screens hand their vehicle rows' calls on to it.
 */
interface TimelineVehicleItemPresenter
