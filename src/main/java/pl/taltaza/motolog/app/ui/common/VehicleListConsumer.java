/*
 * Takes each vehicle list emitted to it from VehicleSpinnerHelper.loadVehicles and refills the
 * spinner adapter with that list. It then reads one vehicle from the presenter and selects its
 * row.
 */
package pl.taltaza.motolog.app.ui.common;

import android.widget.ArrayAdapter;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;
import timber.log.Timber;

public final class VehicleListConsumer implements Consumer {
    public final VehicleSpinnerHelper helper;
    public final LifecycleObserverActivity activity;

    @Override
    public final void accept(Object item) {
        List vehicleList = (List) item;

        VehicleSpinnerHelper helper = this.helper;
        ArrayAdapter adapter = helper.adapter;
        // Clearing before addAll replaces the list instead of appending to it. Because setup
        // turned on notifyOnChange, the spinner redraws right away.
        adapter.clear();
        adapter.addAll(vehicleList);

        // take(1) keeps only the vehicle emitted first, and AutoDispose ends the subscription with
        // the activity's lifecycle. A failure is logged rather than thrown.
        helper.presenter.getVehicles().take(1L).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<Vehicle>autoDisposable(AndroidLifecycleScopeProvider.from(this.activity.getLifecycle())))
                .subscribe(helper::selectVehicle, e -> Timber.e(e));



    }

    public VehicleListConsumer(VehicleSpinnerHelper helper, LifecycleObserverActivity lifecycleObserverActivity) {
        this.helper = helper;
        this.activity = lifecycleObserverActivity;
    }
}
