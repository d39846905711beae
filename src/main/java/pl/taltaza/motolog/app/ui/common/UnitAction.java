/*
 * Kotlin no-argument function that returns Unit for every index.
 */
package pl.taltaza.motolog.app.ui.common;

import kotlin.jvm.functions.Function0;

import app.billing.PurchaseViewModel;

import kotlin.Unit;

public final class UnitAction implements Function0 {
    public final int index;

    @Override
    public final Object invoke() {
        switch (this.index) {
            // Indices 0 through 13 do nothing. Any other index reads
            // PurchaseViewModel.OfferPicker, which can trigger that class's static initialisation,
            // and then also returns Unit.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return Unit.INSTANCE;
            default:
                PurchaseViewModel.OfferPicker offerPicker = PurchaseViewModel.OfferPicker;
                return Unit.INSTANCE;
        }
    }

    public UnitAction(int index) {
        this.index = index;
    }
}
