package app.vehicle.ui;

import app.stats.VehiclePresenter;

import androidx.appcompat.widget.Toolbar;

import javax.inject.Inject;

public final class ToolbarHolder {
    @Inject
    public VehiclePresenter vehiclePresenter;
    public final s5.b vehicleTitleSubject = io.reactivex.subjects.BehaviorSubject.createDefault("");
    public Toolbar toolbar;

    /**
     * Built by injection. vehiclePresenter is filled after construction, and toolbar stays null
     * until it is assigned.
     */
    @Inject
    public ToolbarHolder() {
    }
}
