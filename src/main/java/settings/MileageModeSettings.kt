package settings

/** The fill edit screen's short mileage mode preference. */
object MileageModeSettings {
    /** Short mileage mode off (0), the value ShortMileageModeHandler treats as off. */
    const val DEFAULT_MODE = "0"
}
