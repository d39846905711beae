/*
 * Turns a Context into a value through one of thirty StatCardFactories methods, chosen by the
 * index fixed at construction. The set of methods is separate from ContextDispatcher's, so the
 * same index means different methods in the two classes. invoke casts its argument to Context and
 * returns the result as an Object.
 */
package app.stats;

import android.content.Context;

public final class ContextMapper implements H5.l_2 {
    /**
     * Indexes 0 to 28 map to one method each. Anything else, such as 29, 35 or -1, reaches the
     * default case and calls labelTollCost.
     */
    public final int index;

    public ContextMapper(int i) {
        this.index = i;
    }

    /**
     * Passing anything other than a Context fails with ClassCastException at the cast, before a
     * method runs. A null argument is passed through to the chosen method.
     */
    @Override // H5.l_2
    public final Object invoke(Object obj) {
        // For example, index 13 gives labelFuelConsumption(context) here, while
        // ContextDispatcher's index 13 gives getModelLabel(context).
        switch (this.index) {
            case 0:
                return StatCardFactories.notesLabel((Context) obj);
            case 1:
                return StatCardFactories.getMonthLabel((Context) obj);
            case 2:
                return StatCardFactories.labelMonthlyCost((Context) obj);
            case 3:
                return StatCardFactories.taxLabel((Context) obj);
            case 4:
                return StatCardFactories.amountLabel((Context) obj);
            case 5:
                return StatCardFactories.labelSpeedLimit((Context) obj);
            case 6:
                return StatCardFactories.labelOilCost((Context) obj);
            case 7:
                return StatCardFactories.labelLastService((Context) obj);
            case 8:
                return StatCardFactories.labelLaborCost((Context) obj);
            case 9:
                return StatCardFactories.insuranceLabel((Context) obj);
            case 10:
                return StatCardFactories.labelReminderDue((Context) obj);
            case 11:
                return StatCardFactories.priceLabel((Context) obj);
            case 12:
                return StatCardFactories.labelYearlyCost((Context) obj);
            case 13:
                return StatCardFactories.labelFuelConsumption((Context) obj);
            case 14:
                return StatCardFactories.labelRepairCost((Context) obj);
            case 15:
                return StatCardFactories.labelFuelUnit((Context) obj);
            case 16:
                return StatCardFactories.getVinLabel((Context) obj);
            case 17:
                return StatCardFactories.labelAverageTrip((Context) obj);
            case 18:
                return StatCardFactories.energyLabel((Context) obj);
            case 19:
                return StatCardFactories.serviceLabel((Context) obj);
            case 20:
                return StatCardFactories.labelDriverCost((Context) obj);
            case 21:
                return StatCardFactories.getMaxLabel((Context) obj);
            case 22:
                return StatCardFactories.dateLabel((Context) obj);
            case 23:
                return StatCardFactories.labelAnnualMileage((Context) obj);
            case 24:
                return StatCardFactories.distanceLabel((Context) obj);
            case 25:
                return StatCardFactories.durationLabel((Context) obj);
            case 26:
                return StatCardFactories.labelDepreciation((Context) obj);
            case 27:
                return StatCardFactories.labelFuelVolume((Context) obj);
            case 28:
                return StatCardFactories.unitPriceLabel((Context) obj);
            default:
                return StatCardFactories.labelTollCost((Context) obj);
        }
    }
}
