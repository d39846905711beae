/*
 * The kind value chosen at construction fixes how invoke treats its argument for the owner's
 * spinner, and both branches return u5.A_2.a.
 */
package app.ui.form;

/**
 * Updates the unit spinner: selects a unit or toggles whether it is enabled.
 */
public final class SelectionBinder implements H5.l_2 {
    public final int kind;

    public final TripUnitsHolder owner;
    public SelectionBinder(TripUnitsHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object obj) {
        switch(this.kind) {
            case 0:
                // The spinner position is taken from the ordinal, so spinner entries must follow
                // DistanceUnit's declaration order. For example, MILE (ordinal 1) selects the
                // second entry.
                this.owner.binding.spinner.setSelection(((Enum)DistanceUnit.class.cast(obj)).ordinal());
                return u5.A_2.a;
            default:
                this.owner.binding.spinner.setEnabled(Boolean.class.cast(obj).booleanValue());
                return u5.A_2.a;
        }
    }
}
