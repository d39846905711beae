/*
 * Handles taps in two kinds of popup list, picked by kind, with owner and popup cast to different
 * types per branch. Kind 0 maps the row to an ExportFormat and calls a DashboardController
 * presenter action. Any other kind takes a CurrencyItem from a PickerAdapter and pushes its code,
 * and possibly its rate, into the currency view model of a BillEditSection. Passing objects of
 * other types for a given kind fails with ClassCastException.
 */
package app.ui.stats;

import app.bill.edit.BillEditSection;
import app.collaborators.PickerAdapter;
import kotlin.collections.ArraysKt;
import app.fuel2.CurrencyItem;
import kotlin.NoWhenBranchMatchedException;
import io.reactivex.Flowable;
import app.ui.ItemEditViewModel;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;
    public final Object popup;

    public MenuItemClickListener(int kind, Object owner, Object popup) {
        this.kind = kind;
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                // getOrNull returns null for a position outside the enum, so such a tap does
                // nothing and leaves the popup open.
                ExportFormat exportFormat = ArraysKt.getOrNull(ExportFormat.values(), position);
                if (exportFormat != null) {
                    int ordinal = exportFormat.ordinal();
                    DashboardController section = (DashboardController) this.owner;
                    // Ordinals follow ExportFormat's declaration order: PDF, XLS and XLSX send
                    // their format name, EDIT refreshes, and FISCAL_SETTINGS goes back.
                    switch (ordinal) {
                        case 0:
                            section.getPresenter().getTripReportPresenter().showMessage("pdf");
                            break;
                        case 1:
                            section.getPresenter().getTripReportPresenter().showMessage("xls");
                            break;
                        case 2:
                            section.getPresenter().getTripReportPresenter().showMessage("xlsx");
                            break;
                        case 3:
                            section.getPresenter().refresh();
                            break;
                        case 4:
                            section.getPresenter().goBack();
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    ((ListPopupWindow) this.popup).dismiss();
                }
                return;
            default:
                // In this branch owner is the adapter and popup is the edit screen; a null item at
                // that position is ignored.
                CurrencyItem currencyItem = (CurrencyItem) ((PickerAdapter) this.owner).getItem(position);
                if (currencyItem != null) {
                    ItemEditViewModel viewModel = ((BillEditSection) this.popup).getPresenter().getCurrencyPresenter();
                    Flowable<Vehicle> currentVehicle = viewModel.getCurrentVehicleHolder().getVehicleIdStream();
                    // Turns each emitted vehicle into its currency ISO code, so the lambda below
                    // runs once per vehicle the stream emits.
                    Flowable<String> mapped = currentVehicle.map(Vehicle::getCurrencyIsoSymbol);
                    mapped.subscribe(isoCode -> {
                        // what DispatchLambda's kind 6 does: the previous currency is read before the pick is
                        // published; the vehicle's own currency forces the rate to 1.0, another one sets its
                        // rate only when the currency changes and its rate is not 1.0
                        String previous = viewModel.getDateSubject().getValue() != null ? (String) viewModel.getDateSubject().getValue() : "";
                        // The pick is published before the rate checks, which is why previous has
                        // to be read first.
                        viewModel.getDateSubject().onNext(currencyItem.getIsoCode());
                        // Example: the vehicle uses PLN. Picking PLN sends rate 1.0. Picking EUR
                        // at 4.3 after PLN sends 4.3. Picking EUR again after EUR sends no rate.
                        if (currencyItem.getIsoCode().equals(isoCode)) {
                            viewModel.getTimeSubject().onNext(1.0);
                        } else if (!previous.equals(currencyItem.getIsoCode()) && currencyItem.getRate() != 1.0) {
                            viewModel.getTimeSubject().onNext(currencyItem.getRate());
                        }
                    });
                }
                return;
        }
    }
}
