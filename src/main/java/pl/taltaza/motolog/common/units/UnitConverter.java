package pl.taltaza.motolog.common.units;

import app.fuel.FuelCategories;
import pathutil.FuelUnitConstants;

/**
 * Volumes between "litres", "uk_gal" and "us_gal", and distances between kilometres and miles, by
 * the app's unit tables.
 */
public final class UnitConverter {
    private UnitConverter() {
    }

    public static double convertVolume(double volume, String fromUnit, String toUnit) {
        return FuelCategories.FuelCategory.PETROL.convertQuantityUnit(volume, fromUnit, toUnit);
    }

    public static double convertDistance(double distance, boolean fromMetric, boolean toMetric) {
        return FuelUnitConstants.convert(distance, fromMetric, toMetric);
    }
}
