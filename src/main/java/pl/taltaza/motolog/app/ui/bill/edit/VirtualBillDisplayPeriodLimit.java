/*
 * Fixed set of lengths for how far back a bill display reaches, each pairing a count with a
 * ChronoUnit and the plural string resource that labels it.
 */
package pl.taltaza.motolog.app.ui.bill.edit;

import androidx.annotation.PluralsRes;

import java.io.Serializable;

import org.threeten.bp.temporal.ChronoUnit;

import pl.taltaza.motolog.R;

public enum VirtualBillDisplayPeriodLimit implements Serializable {
    DAY_1(1, ChronoUnit.DAYS, R.plurals.zz_number_of_days),
    WEEK_1(1, ChronoUnit.WEEKS, R.plurals.zz_number_of_weeks),
    MONTH_1(1, ChronoUnit.MONTHS, R.plurals.zz_number_of_months),
    /**
     * MONTH_3 shares MONTH_1's unit and plural resource and differs only in its count of 3, so
     * together they span three calendar months.
     */
    MONTH_3(3, ChronoUnit.MONTHS, R.plurals.zz_number_of_months),
    YEAR_1(1, ChronoUnit.YEARS, R.plurals.zz_number_of_years);

    /**
     * The number of chronoUnit steps, for example 1 for WEEK_1.
     */
    private final long count;
    private final ChronoUnit chronoUnit;
    @PluralsRes
    private final int pluralResId;

    VirtualBillDisplayPeriodLimit(long count, ChronoUnit chronoUnit,
                                  @PluralsRes int pluralResId) {
        this.count = count;
        this.chronoUnit = chronoUnit;
        this.pluralResId = pluralResId;
    }

    public ChronoUnit getChronoUnit() {
        return chronoUnit;
    }

    public long getCount() {
        return count;
    }

    public int getPluralResId() { return pluralResId; }
}
