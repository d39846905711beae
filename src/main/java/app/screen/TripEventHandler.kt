package app.screen

/**
 * The y axis of a chart config (ChartConfig's yAxisConfigProvider): [provider] turns the smallest negative value, the
 * largest positive value (each null when there is none) and the records' axis unit (the config's axis cache) into the
 * axis the chart card shows.
 */
abstract class TripEventHandler {
    abstract val provider: (Float?, Float?, Any?) -> PrimaryMapper
}
