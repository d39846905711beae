package app.ontheroad.settings;

import pl.taltaza.motolog.common.dal.ModelWithIdImpl;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

import u5.A_2;

/**
 * Saves a Bluetooth device, captured at construction, under the id of the vehicle passed to
 * invoke.
 */
public final class BtDeviceSaver implements H5.l_2 {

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
        // p0 must be a Vehicle. A new BtDevice is built on every call from the same name, address
        // and connected values.
        ModelWithIdImpl vehicle = (Vehicle) p0;
        Vehicle.BtDevice devices = new Vehicle.BtDevice(this.name, this.address, this.connected);
        this.saver.btDeviceStore.saveBtDevice(vehicle.getId(), devices);
        return A_2.a;
    }
}
