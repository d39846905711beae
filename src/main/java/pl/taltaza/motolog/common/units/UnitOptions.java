package pl.taltaza.motolog.common.units;

/** The units and multipliers the statistics' figures can be shown in, in the order a tap walks through them. */
public final class UnitOptions {
    public static final String[] VOLUME_UNITS = {"litres", "uk_gal", "us_gal"};
    public static final String[] CNG_VOLUME_UNITS = {"kg", "m3"};
    public static final String[] DISTANCE_UNITS = {"km", "mile"};
    public static final String[] TIME_UNITS = {"h", "min"};
    public static final int[] TIMES = {1, 10, 100};

    private UnitOptions() {
    }
}
