package app.ui.stats;

import app.bill.edit.BillEditSection;
import app.callbacks2.DispatchLambda;
import app.collaborators.MappingFunction;
import app.collaborators.PickerAdapter;
import app.collections.ArrayUtils;
import app.fuel2.CurrencyItem;
import app.lang.NoWhenBranchException;
import app.mapper.DelegatingCallback;
import app.rx.Flowable;
import app.ui.ItemEditViewModel;

import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardPresenter;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * Handles a click in one of two lists, chosen by kind. With 0, owner is the StatsSection and popup
 * is the export menu. With any other value, owner is the currency PickerAdapter and popup is the
 * BillEditSection.
 */
public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;
    public final Object popup;

    public MenuItemClickListener(int i10, Object obj, Object obj2) {
        this.kind = i10;
        this.owner = obj;
        this.popup = obj2;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i10, long j10) {
        switch (this.kind) {
            case 0:
                // A position outside the enum gives null, so the click is ignored and the popup
                // stays open.
                ExportFormat exportFormat = (ExportFormat) ArrayUtils.getOrNull(i10, ExportFormat.values());
                if (exportFormat != null) {
                    int ordinal = exportFormat.ordinal();
                    DashboardSection section = (StatsSection) this.owner;
                    // The cases follow ExportFormat declaration order (PDF, XLS, XLSX, EDIT,
                    // FISCAL_SETTINGS), so reordering the enum changes which action runs.
                    switch (ordinal) {
                        case 0:
                            ((DashboardPresenter) section.getPresenter()).tripReportPresenter.showMessage("pdf");
                            break;
                        case 1:
                            ((DashboardPresenter) section.getPresenter()).tripReportPresenter.showMessage("xls");
                            break;
                        case 2:
                            ((DashboardPresenter) section.getPresenter()).tripReportPresenter.showMessage("xlsx");
                            break;
                        case 3:
                            ((DashboardPresenter) section.getPresenter()).refresh();
                            break;
                        case 4:
                            ((DashboardPresenter) section.getPresenter()).goBack();
                            break;
                        default:
                            // This branch is reached only if the enum gains an entry without a
                            // matching case here.
                            throw new NoWhenBranchException();
                    }
                    ((ListPopupWindow) this.popup).dismiss();
                }
                return;
            default:
                // A null item from the adapter is skipped without touching the view model.
                CurrencyItem currencyItem = (CurrencyItem) ((PickerAdapter) this.owner).getItem(i10);
                if (currencyItem != null) {
                    ItemEditViewModel viewModel = ((BillEditSection) this.popup).getPresenter().viewModel;
                    Flowable currentVehicle = viewModel.currentVehicleHolder.currentVehicle;
                    MappingFunction mappingFunction = new MappingFunction(7);
                    // Maps the current vehicle stream and then subscribes, so the subscriber
                    // receives the view model and the picked currency item.
                    Flowable mapped = currentVehicle.map(new DelegatingCallback(mappingFunction, 6));
                    DispatchLambda dispatchLambda = new DispatchLambda(6, viewModel, currencyItem);
                    mapped.subscribe(new DelegatingCallback(dispatchLambda, 7));
                }
                return;
        }
    }
}
