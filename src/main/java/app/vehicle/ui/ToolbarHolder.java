package app.vehicle.ui;

import app.stats.VehiclePresenter;

import androidx.appcompat.widget.Toolbar;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Inject;

public final class ToolbarHolder {
    @Inject
    public VehiclePresenter currentVehicleHolder;
    public final BehaviorSubject<String> titleSubject = BehaviorSubject.createDefault("");
    public Toolbar toolbar;

    /**
     * Built by injection. currentVehicleHolder is filled after construction, and toolbar stays null
     * until it is assigned.
     */
    @Inject
    public ToolbarHolder() {
    }
}
