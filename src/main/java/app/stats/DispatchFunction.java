/*
 * One-argument function whose kind, fixed at construction, picks the static ReportItem method to
 * call on the argument; that method's result is returned unchanged. Label kinds expect a Context
 * and the rest expect a BillDetail. If the caller's argument does not match the kind, the cast
 * throws ClassCastException. Kinds 0 to 28 have their own cases, and every other value reaches
 * isDetailD0.
 */
package app.stats;

import android.content.Context;

import app.bill3.BillDetail;

public final class DispatchFunction implements H5.l_2 {
    /**
     * Final, so one instance always dispatches to the same ReportItem method.
     */
    public final int kind;
    public DispatchFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object p0) {
        // Each kind forwards to one ReportItem accessor.
        switch (this.kind) {
            case 0:
                return ReportItem.categoryOneItemTwoLabel((Context) p0);
            case 1:
                return ReportItem.isDetailS((BillDetail) p0);
            case 2:
                return ReportItem.isDetailA((BillDetail) p0);
            case 3:
                return ReportItem.categoryFourItemOneLabel((Context) p0);
            case 4:
                return ReportItem.categoryOneItemThreeLabel((Context) p0);
            case 5:
                return ReportItem.isDetailT((BillDetail) p0);
            case 6:
                return ReportItem.categoryFourItemTwoLabel((Context) p0);
            case 7:
                return ReportItem.isDetailU((BillDetail) p0);
            case 8:
                return ReportItem.categoryFourItemThreeLabel((Context) p0);
            case 9:
                return ReportItem.isDetailV((BillDetail) p0);
            case 10:
                return ReportItem.categoryFourItemFourLabel((Context) p0);
            case 11:
                return ReportItem.categoryOneItemOneLabel((Context) p0);
            case 12:
                return ReportItem.isDetailW((BillDetail) p0);
            case 13:
                return ReportItem.categoryFourItemFiveLabel((Context) p0);
            case 14:
                return ReportItem.isDetailX((BillDetail) p0);
            case 15:
                return ReportItem.categoryFiveLabel((Context) p0);
            case 16:
                return ReportItem.isDetailY((BillDetail) p0);
            case 17:
                return ReportItem.categoryFiveItemOneLabel((Context) p0);
            case 18:
                // For example, new DispatchFunction(18) given a BillDetail returns isDetailD of
                // it, while kind 19 calls isDetailZ.
                return ReportItem.isDetailD((BillDetail) p0);
            case 19:
                return ReportItem.isDetailZ((BillDetail) p0);
            case 20:
                return ReportItem.categoryEightItemTwoLabel((Context) p0);
            case 21:
                return ReportItem.isDetailR((BillDetail) p0);
            case 22:
                return ReportItem.categoryFiveItemThreeLabel((Context) p0);
            case 23:
                return ReportItem.isDetailB0((BillDetail) p0);
            case 24:
                return ReportItem.categoryFiveItemFourLabel((Context) p0);
            case 25:
                return ReportItem.isDetailC0((BillDetail) p0);
            case 26:
                return ReportItem.categoryOneItemFourLabel((Context) p0);
            case 27:
                return ReportItem.isDetailB((BillDetail) p0);
            case 28:
                return ReportItem.categoryFiveItemFiveLabel((Context) p0);
            // Every kind outside 0 to 28 lands here, so new DispatchFunction(29) and new
            // DispatchFunction(-1) both call isDetailD0.
            default:
                return ReportItem.isDetailD0((BillDetail) p0);
        }
    }
}
