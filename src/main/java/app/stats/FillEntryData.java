/*
 * Flattens one fuel entry and its fill into final fields at construction. Quantity, price and unit
 * come from the entry, mileage and trip type come from the fill, and a reference to the fill
 * itself is kept.
 */
package app.stats;

import app.fuel.FuelCategories;
import pl.taltaza.motolog.common.model.fill.Fill;
import pl.taltaza.motolog.common.model.fill.FuelEntry;

public final class FillEntryData {
    public final Fill fill;
    public final double mileage;
    public final double price;
    public final double quantity;
    public final FuelCategories.FuelCategory fuelTypeGroup;
    public final String unit;
    public final long tripType;

    public FillEntryData(Fill fill, FuelEntry fuelEntry) {
        this.fill = fill;
        fuelEntry.getFull();
        fuelEntry.getAfterMissed();
        this.quantity = fuelEntry.getQuantity();
        this.price = fuelEntry.getPrice();
        this.unit = fuelEntry.getUnit();
        fuelEntry.getFuelType();
        String fuelType = fuelEntry.getFuelType();
        // The raw fuel type string is reduced to its category group once here, so readers get the
        // group without repeating the lookup.
        this.fuelTypeGroup = FuelCategories.FuelType.Companion.of(fuelType).getFuelTypeGroup();
        fill.getDate();
        fill.getCurrencyRate();
        fill.getPbTrip();
        this.mileage = fill.getMileage();
        this.tripType = fill.getTripType();
    }
}
