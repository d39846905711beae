package app.data

import android.content.Context
import pl.taltaza.motolog.app.R

/** Fill-up import fields; FUEL_NAME..MISSED come in three sets for up to three fuels a fill. */
enum class ImportColumn : ImportField {
    DATE, ODOMETER, EXCLUDED_DISTANCE, CITY_DISTANCE_PERCENTAGE,
    FUEL_NAME, VOLUME, PRICE, FULL, MISSED,
    FUEL_NAME_2, VOLUME_2, PRICE_2, FULL_2, MISSED_2,
    FUEL_NAME_3, VOLUME_3, PRICE_3, FULL_3, MISSED_3,
    NOTES, GAS_STATION, LAT, LON, CURRENCY, IS_REVENUE,
    ;

    companion object {
        fun fuelLabel(context: Context): String = context.getString(R.string.import_field_fuel)
        fun quantityLabel(context: Context): String = context.getString(R.string.import_field_quantity)
        fun fillVolumeLabel(context: Context): String = context.getString(R.string.import_field_volume)
        fun fillVolumeLabel2(context: Context): String = context.getString(R.string.import_field_volume)
        fun odometerLabel(context: Context): String = context.getString(R.string.import_field_odometer)
        fun priceLabel(context: Context): String = context.getString(R.string.import_field_price)
        fun priceLabel2(context: Context): String = context.getString(R.string.import_field_price)
        fun costLabel(context: Context): String = context.getString(R.string.import_field_cost)
    }
}
