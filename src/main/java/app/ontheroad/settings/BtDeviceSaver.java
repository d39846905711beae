/*
 * Callback that takes a Vehicle and saves one BtDevice, built from the name, address and connected
 * flag given at construction, under that vehicle's id through the presenter's btDeviceStore. The
 * result is Unit.INSTANCE, so the save is its only effect.
 */
package app.ontheroad.settings;

import pl.taltaza.motolog.common.dal.ModelWithIdImpl;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsPresenter;

public final class BtDeviceSaver implements Function1<Object, Object> {

    public final String name;
    public final String address;
    public final boolean connected;
    public final TripSettingsPresenter saver;
    public BtDeviceSaver(String name, String address, boolean connected, TripSettingsPresenter saver) {
        this.name = name;
        this.address = address;
        this.connected = connected;
        this.saver = saver;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument must be a Vehicle; any other type throws ClassCastException before anything
        // is saved.
        ModelWithIdImpl vehicle = (Vehicle) p0;
        Vehicle.BtDevice devices = new Vehicle.BtDevice(this.name, this.address, this.connected);
        this.saver.btDeviceStore.saveBtDevice(vehicle.getId(), devices);
        return Unit.INSTANCE;
    }
}
