/*
 * Lists the fill-up import fields; each constant keeps a string resource id that
 * displayNameProvider resolves into the label shown for that field. The companion helpers read
 * single labels straight from resources, with no enum constant needed. Nothing here holds state,
 * so calls may come in any order.
 */
package app.data

import android.content.Context
import pl.taltaza.motolog.app.R

/** Fill-up import fields; FUEL_NAME..MISSED come in three sets for up to three fuels a fill. Each has its label. */
enum class ImportColumn(private val label: Int) : ImportField {
    /**
     * Declaration order sets ordinal and values() order. No constant overrides dataType or
     * required, so every field takes the ImportField defaults: STRING input and not required.
     */
    DATE(R.string.import_field_date), ODOMETER(R.string.import_field_odometer),
    EXCLUDED_DISTANCE(R.string.import_field_excluded_distance), CITY_DISTANCE_PERCENTAGE(R.string.import_field_city_distance_percentage),
    FUEL_NAME(R.string.import_field_fuel), VOLUME(R.string.import_field_volume), PRICE(R.string.import_field_price),
    FULL(R.string.import_field_full), MISSED(R.string.import_field_missed),
    FUEL_NAME_2(R.string.import_field_fuel_2), VOLUME_2(R.string.import_field_volume_2), PRICE_2(R.string.import_field_price_2),
    FULL_2(R.string.import_field_full_2), MISSED_2(R.string.import_field_missed_2),
    FUEL_NAME_3(R.string.import_field_fuel_3), VOLUME_3(R.string.import_field_volume_3), PRICE_3(R.string.import_field_price_3),
    FULL_3(R.string.import_field_full_3), MISSED_3(R.string.import_field_missed_3),
    NOTES(R.string.import_field_notes), GAS_STATION(R.string.import_field_gas_station), LAT(R.string.import_field_lat),
    LON(R.string.import_field_lon), CURRENCY(R.string.import_field_currency), IS_REVENUE(R.string.import_field_is_revenue),
    ;

    /**
     * Builds a new lambda on each read; the label is looked up through whatever Context is passed,
     * so it follows that Context's resources rather than the constant's name.
     */
    override val displayNameProvider: (Context) -> String get() = { it.getString(label) }

    /**
     * Each helper reads one resource through the given Context. Some share a resource with a
     * constant: odometerLabel and ODOMETER both use import_field_odometer. Others, such as
     * quantityLabel and costLabel, use resources that no constant in this enum carries.
     */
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
