package pl.taltaza.motolog.app.utils;

import android.content.Context;

import javax.inject.Inject;

import app.fuel.UnitFormatter;
import pathutil.FuelUnitConstants;
import pl.taltaza.motolog.common.units.UnitConverter;

/**
 * Fuel consumption (volume per distance) and fuel economy (distance per volume) in the units the
 * statistics settings choose, from litres per kilometre, with their unit labels.
 */
public class FormatUtils {

    @Inject
    public FormatUtils() {
    }

    /** A typed number, with a point or a comma before its decimals; 0 when the text holds none. */
    public double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** Litres per kilometre as volUnit per {@code times} distUnit (e.g. litres per 100 km). */
    public static double convertFuelConsumption(double litresPerKm, String volUnit, int times, String distUnit) {
        double volumePerKm = UnitConverter.convertVolume(litresPerKm, "litres", volUnit);
        return volumePerKm / FuelUnitConstants.convert(1.0, "km", distUnit) * times;
    }

    /** Litres per kilometre as distUnit per {@code times} volUnit (e.g. miles per gallon). */
    public static double convertFuelEconomy(double litresPerKm, String distUnit, int times, String volUnit) {
        double kmPerLitre = 1.0 / litresPerKm;
        return FuelUnitConstants.convert(kmPerLitre, "km", distUnit)
                / UnitConverter.convertVolume(1.0, "litres", volUnit) * times;
    }

    public static String fuelConsumptionUnitLabel(Context context, String volUnit, int times, String distUnit) {
        return UnitFormatter.UnitLabels.formatVolumePerDistance(context, times, volUnit, distUnit);
    }

    public static String fuelEconomyUnitLabel(Context context, String distUnit, int times, String volUnit) {
        return UnitFormatter.UnitLabels.formatDistancePerVolume(context, times, distUnit, volUnit);
    }

    public static String volumeUnitLabel(Context context, String volUnit) {
        return UnitFormatter.UnitLabels.getVolumeUnitName(context, volUnit);
    }
}
