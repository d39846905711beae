/*
 * Maps one argument to a value through one of thirty ViewHolderCreator methods, picked by the
 * index fixed at construction. The methods come in two kinds: the value methods take a BillDetail
 * and the header methods take a Context. The argument a caller must pass therefore depends on the
 * index.
 */
package app.stats;

import android.content.Context;

import app.bill3.BillDetail;

public final class MapperDispatcher implements H5.l_2 {
    /**
     * Indexes 0 to 28 each pick one method. 29 or any other value falls to exchangeRateValue,
     * which takes a BillDetail.
     */
    public final int index;

    public MapperDispatcher(int i) {
        this.index = i;
    }

    /**
     * Passing the wrong kind of argument throws ClassCastException. Index 7 with a Context fails
     * because mileageValue expects a BillDetail, while index 8 with the same Context succeeds
     * through mileageHeader.
     */
    @Override // H5.l_2
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return ViewHolderCreator.dateValue((BillDetail) obj);
            case 1:
                return ViewHolderCreator.dateHeader((Context) obj);
            case 2:
                return ViewHolderCreator.nameValue((BillDetail) obj);
            case 3:
                return ViewHolderCreator.nameHeader((Context) obj);
            case 4:
                return ViewHolderCreator.amountValue((BillDetail) obj);
            case 5:
                return ViewHolderCreator.amountHeader((Context) obj);
            // The category value and header are not adjacent; the header is index 17.
            case 6:
                return ViewHolderCreator.categoryValue((BillDetail) obj);
            case 7:
                return ViewHolderCreator.mileageValue((BillDetail) obj);
            case 8:
                return ViewHolderCreator.mileageHeader((Context) obj);
            case 9:
                return ViewHolderCreator.noteValue((BillDetail) obj);
            case 10:
                return ViewHolderCreator.noteHeader((Context) obj);
            case 11:
                return ViewHolderCreator.currencyValue((BillDetail) obj);
            case 12:
                return ViewHolderCreator.currencyHeader((Context) obj);
            case 13:
                return ViewHolderCreator.vendorValue((BillDetail) obj);
            case 14:
                return ViewHolderCreator.vendorHeader((Context) obj);
            case 15:
                return ViewHolderCreator.paymentValue((BillDetail) obj);
            case 16:
                return ViewHolderCreator.paymentHeader((Context) obj);
            case 17:
                return ViewHolderCreator.categoryHeader((Context) obj);
            case 18:
                return ViewHolderCreator.quantityValue((BillDetail) obj);
            case 19:
                return ViewHolderCreator.quantityHeader((Context) obj);
            case 20:
                return ViewHolderCreator.unitPriceValue((BillDetail) obj);
            case 21:
                return ViewHolderCreator.unitPriceHeader((Context) obj);
            case 22:
                return ViewHolderCreator.tagsValue((BillDetail) obj);
            case 23:
                return ViewHolderCreator.tagsHeader((Context) obj);
            case 24:
                return ViewHolderCreator.locationValue((BillDetail) obj);
            case 25:
                return ViewHolderCreator.locationHeader((Context) obj);
            // photosValue, like exchangeRateValue in the default case, has no header case in this
            // switch.
            case 26:
                return ViewHolderCreator.photosValue((BillDetail) obj);
            case 27:
                return ViewHolderCreator.reminderValue((BillDetail) obj);
            case 28:
                return ViewHolderCreator.reminderHeader((Context) obj);
            default:
                return ViewHolderCreator.exchangeRateValue((BillDetail) obj);
        }
    }
}
