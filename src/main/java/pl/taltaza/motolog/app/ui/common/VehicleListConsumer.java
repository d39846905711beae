package pl.taltaza.motolog.app.ui.common;

import android.widget.ArrayAdapter;

import java.util.List;

import io.reactivex.functions.Consumer;

import automode.AutoModeHelperKt;
import startup.CombineFunction;

/**
 * Refills the spinner with each emitted vehicle list, then reads presenter.vehicles again to
 * update the spinner.
 */
public final class VehicleListConsumer implements Consumer {
    public final VehicleSpinnerHelper helper;
    public final LifecycleObserverActivity activity;

    @Override
    public final void accept(Object item) {
        List vehicleList = (List) item;

        VehicleSpinnerHelper helper = this.helper;
        ArrayAdapter adapter = helper.adapter;
        // Because setup turned on notify-on-change, the spinner redraws after both clear and
        // addAll.
        adapter.clear();
        adapter.addAll(vehicleList);

        // Each list emission starts another read, bound to the activity's lifecycle. Results go
        // back to the helper through ForwardingCallback.
        helper.presenter.vehicles.K(1L).F(S4.a_2.a()).e(H4.c_2.a(new J4.b(this.activity.getLifecycle()))).c(new ForwardingCallback(helper, 28),
                new CombineFunction(AutoModeHelperKt.logTag()));



    }

    public VehicleListConsumer(VehicleSpinnerHelper helper, LifecycleObserverActivity lifecycleObserverActivity) {
        this.helper = helper;
        this.activity = lifecycleObserverActivity;
    }
}
