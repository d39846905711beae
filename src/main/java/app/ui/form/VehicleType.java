/*
 * Lists six vehicle types, each holding a numeric id and resource numbers for a name, an icon and
 * an inverse icon. The companion's fromId turns a stored id back into a constant by scanning
 * values(). It falls back to CAR when no id matches, so it never returns null.
 */
package app.ui.form;

/**
 * Vehicle type.
 */
public enum VehicleType {
    /**
     * The ids do not follow declaration order. MOPED is fourth (ordinal 3) but has id 5, so store
     * and restore types with getVehicleTypeId and fromId, not ordinal().
     */
    CAR(0, 2131952837, 2131231006, 2131231007),
    TRUCK(1, 2131952841, 2131231230, 2131231231),
    MOTORCYCLE(2, 2131952840, 2131231142, 2131231143),
    MOPED(5, 2131952839, 2131231140, 2131231141),
    BUS(3, 2131952836, 2131230989, 2131230990),
    CONSTRUCTION(4, 2131952838, 2131230987, 2131230988);

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final int vehicleTypeId;
    private final int vehicleTypeNameResId;
    private final int vehicleTypeIconResId;
    private final int vehicleTypeIconInverseResId;

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }

    VehicleType(int vehicleTypeId, int vehicleTypeNameResId, int vehicleTypeIconResId, int vehicleTypeIconInverseResId) {
        this.vehicleTypeId = vehicleTypeId;
        this.vehicleTypeNameResId = vehicleTypeNameResId;
        this.vehicleTypeIconResId = vehicleTypeIconResId;
        this.vehicleTypeIconInverseResId = vehicleTypeIconInverseResId;
    }

    public final int getVehicleTypeIconInverseResId() {
        return this.vehicleTypeIconInverseResId;
    }

    public final int getVehicleTypeIconResId() {
        return this.vehicleTypeIconResId;
    }

    public final int getVehicleTypeId() {
        return this.vehicleTypeId;
    }

    public final int getVehicleTypeNameResId() {
        return this.vehicleTypeNameResId;
    }

    public static final class VehicleTypeCompanion {
        public VehicleTypeCompanion(int i) {
            this();
        }

        /**
         * For example, fromId(3) returns BUS, while fromId(7) matches no constant and returns CAR.
         */
        public static VehicleType fromId(int id) {
            VehicleType vehicleType = null;
            for (VehicleType vehicleTypeItem : VehicleType.values()) {
                if (vehicleTypeItem.getVehicleTypeId() == id) {
                    vehicleType = vehicleTypeItem;
                    break;
                }
                vehicleType = null;
            }

            return vehicleType == null ? CAR : vehicleType;
        }

        private VehicleTypeCompanion() {
        }
    }

    public static final VehicleTypeCompanion Companion = new VehicleTypeCompanion(0);
}
