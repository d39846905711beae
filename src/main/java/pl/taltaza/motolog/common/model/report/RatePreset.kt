package pl.taltaza.motolog.common.model.report

import app.report.FiscalPresetTagRate
import app.report.MileageCategory
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/**
 * The mileage-allowance presets a trip report definition can start from. REQUEST means "not chosen
 * yet" (the report screen picks one from the user's country and vehicle type), CUSTOM means rates
 * the user entered. Each country preset carries the day its fiscal year starts and its rates per
 * mileage category; a rate applies from distance `d` on, `ignorePrev` makes it apply to the whole
 * distance (plus the constant `con`) instead of only to the part above `d`.
 */
enum class RatePreset(
    val displayName: String,
    private val fiscalYearStartMonth: Int,
    private val fiscalYearStartDay: Int,
    private val rates: () -> List<FiscalPresetTagRate>,
) {
    REQUEST("", 1, 1, { emptyList() }),
    CUSTOM("Custom", 1, 1, { emptyList() }),
    US("United States", 1, 1, {
        listOf(
            rate(MileageCategory.BUSINESS, FiscalRate.create("mile", 0L, 0.655, false, 0.0)),
            rate(MileageCategory.MEDICAL_MOVING, FiscalRate.create("mile", 0L, 0.22, false, 0.0)),
            rate(MileageCategory.CHARITY, FiscalRate.create("mile", 0L, 0.14, false, 0.0)),
        )
    }),
    UK_CAR("United Kingdom - car", 4, 6, {
        listOf(
            rate(
                MileageCategory.BUSINESS,
                FiscalRate.create("mile", 0L, 0.45, false, 0.0),
                FiscalRate.create("mile", 10000L, 0.25, false, 0.0),
            ),
        )
    }),
    UK_MOTORCYCLE("United Kingdom - motorcycle", 4, 6, {
        listOf(rate(MileageCategory.BUSINESS, FiscalRate.create("mile", 0L, 0.24, false, 0.0)))
    }),
    UK_BIKE("United Kingdom - bicycle", 4, 6, {
        listOf(rate(MileageCategory.BUSINESS, FiscalRate.create("mile", 0L, 0.20, false, 0.0)))
    }),
    SE_CAR_PETROL("Sweden - car", 1, 1, {
        listOf(rate(MileageCategory.BUSINESS, FiscalRate.create("km", 0L, 2.5, false, 0.0)))
    }),
    SE_MOTORCYCLE("Sweden - motorcycle", 1, 1, {
        listOf(rate(MileageCategory.BUSINESS, FiscalRate.create("km", 0L, 2.5, false, 0.0)))
    }),
    SE_MOPED("Sweden - moped", 1, 1, {
        listOf(rate(MileageCategory.BUSINESS, FiscalRate.create("km", 0L, 2.5, false, 0.0)))
    }),
    PL_CAR("Poland - car", 1, 1, {
        listOf(rate(MileageCategory.BUSINESS, FiscalRate.create("km", 0L, 1.15, false, 0.0)))
    }),
    PL_MOTORCYCLE("Poland - motorcycle", 1, 1, {
        listOf(rate(MileageCategory.BUSINESS, FiscalRate.create("km", 0L, 0.69, false, 0.0)))
    }),
    PL_MOTOPED("Poland - moped", 1, 1, {
        listOf(rate(MileageCategory.BUSINESS, FiscalRate.create("km", 0L, 0.42, false, 0.0)))
    }),
    FR_3CV("France - 3 CV", 1, 1, {
        listOf(
            rate(
                MileageCategory.BUSINESS,
                FiscalRate.create("km", 0L, 0.529, false, 0.0),
                FiscalRate.create("km", 5000L, 0.316, true, 1065.0),
                FiscalRate.create("km", 20000L, 0.37, true, 0.0),
            ),
        )
    }),
    FR_4CV("France - 4 CV", 1, 1, {
        listOf(
            rate(
                MileageCategory.BUSINESS,
                FiscalRate.create("km", 0L, 0.606, false, 0.0),
                FiscalRate.create("km", 5000L, 0.34, true, 1330.0),
                FiscalRate.create("km", 20000L, 0.407, true, 0.0),
            ),
        )
    }),
    FR_5CV("France - 5 CV", 1, 1, {
        listOf(
            rate(
                MileageCategory.BUSINESS,
                FiscalRate.create("km", 0L, 0.636, false, 0.0),
                FiscalRate.create("km", 5000L, 0.357, true, 1395.0),
                FiscalRate.create("km", 20000L, 0.427, true, 0.0),
            ),
        )
    });

    /** Start of the current year's fiscal year of this preset, midnight UTC. */
    val fiscalYearStartInUtc: Long
        get() = LocalDate.of(ZonedDateTime.now(ZoneOffset.UTC).year, fiscalYearStartMonth, fiscalYearStartDay)
            .atStartOfDay(ZoneOffset.UTC)
            .toInstant()
            .toEpochMilli()

    val fiscalPresetTagRates: List<FiscalPresetTagRate>
        get() = rates()
}

private fun rate(category: MileageCategory, vararg rates: FiscalRate) =
    FiscalPresetTagRate(category, rates.toList())
