/*
 * Turns an activity's toolbar into a vehicle picker. setup must run first: it installs the toolbar
 * as the action bar, makes any given vehicle current in the shared holder, and builds the
 * spinner's adapter. loadVehicles then subscribes on the main thread and hands each list to
 * VehicleListConsumer, which refills the adapter and calls selectVehicle. titleVisible chooses
 * between showing every permitted vehicle in a visible spinner and showing only the current
 * vehicle, with its name as the title.
 */
package pl.taltaza.motolog.app.ui.common;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import javax.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import durdinapps.rxfirebase2.exceptions.RxFirebaseDataException;
import timber.log.Timber;

import app.stats.VehiclePresenter;

import pl.taltaza.motolog.app.R;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public class VehicleSpinnerHelper {

    @Inject
    VehicleSelectionModel presenter;
    public ArrayAdapter adapter;
    public Spinner spinner;

    /**
     * Starts as true; setup overwrites it and loadVehicles reads it, so setup must come first.
     */
    public boolean titleVisible = true;

    @Inject
    public VehicleSpinnerHelper() {

    }

    public void setup(final LifecycleObserverActivity activity, Vehicle selected, boolean titleVisible) {
        this.titleVisible = titleVisible;

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }

        // A null vehicle leaves the holder's current choice unchanged.
        if (selected != null) {
            selected.getId();
            presenter.getCurrentVehicleHolder().selectVehicle(selected);
        }

        spinner = activity.findViewById(R.id.vehicle_spinner);
        adapter = new ArrayAdapter<>(activity, 2131558857);
        adapter.setDropDownViewResource(2131558610);
        // Makes each clear and addAll in VehicleListConsumer refresh the spinner right away.
        adapter.setNotifyOnChange(true);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new VehicleSpinnerListener(this));

        ActionBar actionBar = activity.getSupportActionBar();
        // When titleVisible is true, the spinner replaces the title. When it is false, the spinner
        // is gone and the vehicle's name becomes the title, so selected must be non-null.
        if (this.titleVisible) {
            spinner.setVisibility(View.VISIBLE);
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        } else {
            spinner.setVisibility(View.GONE);
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
            }
            activity.setTitle(selected.getName());
        }
    }

    public void loadVehicles(final LifecycleObserverActivity activity) {
        VehiclePresenter vehiclePresenter = presenter.getCurrentVehicleHolder();
        Flowable<List<VehicleItem>> vehicles;
        // When titleVisible is true, every vehicle from getPermissionRefresh is wrapped as a
        // VehicleItem. Otherwise each emission of getVehicleIdStream becomes a one-item list, so
        // the spinner only ever holds that vehicle.
        if (this.titleVisible) {
            vehicles = vehiclePresenter.getPermissionRefresh().map(list -> {
                List<VehicleItem> items = new ArrayList<>();
                for (Vehicle v : list) items.add(new VehicleItem(v));
                return items;
            });
        } else {
            vehicles = vehiclePresenter.getVehicleIdStream()
                    .map(v -> Collections.<VehicleItem>singletonList(new VehicleItem(v)));
        }
        // Results are delivered on the main thread because the consumer changes the adapter and
        // spinner. AutoDispose ends the stream with the activity's lifecycle.
        vehicles.observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<List<VehicleItem>>autoDisposable(AndroidLifecycleScopeProvider.from(activity.getLifecycle())))
                .subscribe(new VehicleListConsumer(this, activity), e -> {
                    // Database errors go to the crash log with their message; other errors are logged as they are.
                    if (e instanceof RxFirebaseDataException) {
                        Timber.e(e, "DatabaseError123: %s", ((RxFirebaseDataException) e).getError().getMessage());
                    } else {
                        Timber.e(e, "Vehicle list stream failed");
                    }
                });
    }

    /**
     * Matches by id, not identity, so a Vehicle from a later emission still finds its row. If no
     * row matches, the selection stays as it was.
     */
    public void selectVehicle(Vehicle item) {
        for (int i = 0; i < adapter.getCount(); i++) {
            VehicleItem element = (VehicleItem) adapter.getItem(i);

            if (element.getVehicle().getId().equals(item.getId())) {
                spinner.setSelection(i);
            }
        }
    }
}
