/*
 * Builds a table once, at class initialisation, indexed by VehicleType.ordinal(). Its entries 1 to
 * 6 select switch cases for CAR, BUS, TRUCK, CONSTRUCTION, MOTORCYCLE and MOPED, and slots for any
 * other constant stay 0.
 */
package app.di.factory;

import app.vehicle.VehicleType;

// Maps VehicleType ordinals to the case indices used by switch statements.
public abstract class VehicleTypeSwitchMap {
    public static final int[] $SwitchMap$app$vehicle$VehicleType;

    static {
        // Sized from values() at run time, so a constant not listed below still gets a slot,
        // holding 0.
        int[] ordinals = new int[VehicleType.values().length];
        // Each entry has its own try, so a constant absent from the loaded VehicleType raises
        // NoSuchFieldError. That leaves only its own slot at 0 while the rest are still filled.
        try {
            ordinals[VehicleType.CAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[VehicleType.BUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[VehicleType.TRUCK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[VehicleType.CONSTRUCTION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[VehicleType.MOTORCYCLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[VehicleType.MOPED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$vehicle$VehicleType = ordinals;
    }
}
