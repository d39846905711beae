/*
 * Puts thirty StatCardFactories methods that each take only a Context behind one single-argument
 * invoke, with the method chosen by the index fixed at construction. invoke casts its argument to
 * Context and returns the method's result as an Object without changing it. ContextMapper applies
 * the same scheme to a different set of thirty methods.
 */
package app.stats;

import android.content.Context;

public final class ContextDispatcher implements H5.l_2 {
    /**
     * Values 0 to 28 each pick one method. 29 and every out-of-range value, negatives included,
     * reach the default case and call statusLabel.
     */
    public final int index;

    public ContextDispatcher(int i) {
        this.index = i;
    }

    /**
     * A non-Context argument throws ClassCastException before any factory method is called. null
     * passes the cast and is handed on as is. The result is typed Object, so nothing here checks
     * what it holds.
     */
    @Override // H5.l_2
    public final Object invoke(Object obj) {
        // For example, index 0 returns expenseLabel(context) and index 11 returns
        // labelFuelTotal(context).
        switch (this.index) {
            case 0:
                return StatCardFactories.expenseLabel((Context) obj);
            case 1:
                return StatCardFactories.getFuelNameLabel((Context) obj);
            case 2:
                return StatCardFactories.labelTireCount((Context) obj);
            case 3:
                return StatCardFactories.labelPartsCost((Context) obj);
            case 4:
                return StatCardFactories.getMinLabel((Context) obj);
            case 5:
                return StatCardFactories.labelRepairCount((Context) obj);
            case 6:
                return StatCardFactories.labelWashCost((Context) obj);
            case 7:
                return StatCardFactories.labelInspectionDate((Context) obj);
            case 8:
                return StatCardFactories.labelLocation((Context) obj);
            case 9:
                return StatCardFactories.labelTotalCost((Context) obj);
            case 10:
                return StatCardFactories.getLicensePlateLabel((Context) obj);
            case 11:
                return StatCardFactories.labelFuelTotal((Context) obj);
            case 12:
                return StatCardFactories.getMileageLabel((Context) obj);
            case 13:
                return StatCardFactories.getModelLabel((Context) obj);
            case 14:
                return StatCardFactories.labelAverageCost((Context) obj);
            case 15:
                return StatCardFactories.labelMaintenanceCost((Context) obj);
            case 16:
                return StatCardFactories.labelEquipmentCost((Context) obj);
            case 17:
                return StatCardFactories.getRevenueLabel((Context) obj);
            case 18:
                return StatCardFactories.labelFuelPrice((Context) obj);
            case 19:
                return StatCardFactories.labelFuelEfficiency((Context) obj);
            case 20:
                return StatCardFactories.typeLabel((Context) obj);
            case 21:
                return StatCardFactories.getYearLabel((Context) obj);
            case 22:
                return StatCardFactories.labelTotalFuel((Context) obj);
            case 23:
                return StatCardFactories.noteLabel((Context) obj);
            case 24:
                return StatCardFactories.labelWashCount((Context) obj);
            case 25:
                return StatCardFactories.parkingLabel((Context) obj);
            case 26:
                return StatCardFactories.summaryLabel((Context) obj);
            case 27:
                return StatCardFactories.labelReportTitle((Context) obj);
            case 28:
                return StatCardFactories.labelTripCount((Context) obj);
            default:
                return StatCardFactories.statusLabel((Context) obj);
        }
    }
}
