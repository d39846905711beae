/*
 * Shows one vehicle's main page: its name, reminder rows and fuel statistics, with buttons and
 * menu items that open other screens. newInstance puts the vehicle id in the arguments. onCreate
 * reads it and makes two random session ids that pair the delete and reminders dialogs with their
 * results on DialogResultBus. onCreateView binds the layout views, and then onResume starts the
 * streams. The vehicle stream from SelectedVehicleStore drives the name and click actions, and
 * through switchMap it also drives the reminders and stats, all three delivered on the main
 * thread. Menu items either call SelectedVehicleStore directly or open a dialog whose result
 * arrives through the subscriptions made in onResume.
 */
package pl.taltaza.motolog.app.ui.vehiclepager.vehicle;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import pl.taltaza.android.arch.base.BaseFragment;
import pl.taltaza.android.arch.base.component.BaseComponent;
import pl.taltaza.android.arch.rx.ExceptionConsumer;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.dagger.components.ui.InjectorComponent;
import pl.taltaza.motolog.app.data.AppSchedulers;
import pl.taltaza.motolog.app.ui.common.ColorResolver;
import pl.taltaza.motolog.app.ui.common.dialog.DialogResultBus;
import pl.taltaza.motolog.app.ui.reminder.list.ReminderItem;
import pl.taltaza.motolog.app.ui.reminder.list.ReminderModel;
import pl.taltaza.motolog.app.ui.reminder.list.ReminderRepository;
import pl.taltaza.motolog.app.ui.vehiclepager.SelectedVehicleStore;
import pl.taltaza.motolog.app.ui.whohasaccess.activity.WhoHasAccessActivity;
import pl.taltaza.motolog.app.utils.AppNavigator;
import pl.taltaza.motolog.common.model.bill.Bill;
import pl.taltaza.motolog.common.model.reminder.Reminder;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public class VehicleFragment extends BaseFragment {

    /**
     * Read once from the arguments in onCreate; every stream and menu action uses it to pick this
     * fragment's vehicle.
     */
    private String vehicleId;
    /**
     * Passed both to showDeleteVehicleDialog and to observeResults, pairing the delete
     * confirmation with its result subscription.
     */
    private String sessionId;
    /**
     * Pairs the reminders dialog with the subscription that hands its result to handleReminders.
     */
    private String reminderSessionId;

    /**
     * Latest value from the stats stream; showFuelStats reads it from here, so it must be set
     * before that call.
     */
    private SelectedVehicleStore.VehicleStats fuelStats;

    @Bind(R.id.llMainStats)
    LinearLayout llMainStats;

    @Bind(R.id.llReminders)
    LinearLayout llReminders;

    @Bind(R.id.llFuelEconomy)
    LinearLayout llFuelEconomy;

    @Bind(R.id.llMainPageName)
    RelativeLayout llMainVehicleName;

    @Bind(R.id.tvName)
    TextView tvName;

    @Bind(R.id.tvSyncStatus)
    TextView tvSyncStatus;

    @Bind(R.id.tvFillUp)
    TextView tvFillUp;

    @Bind(R.id.llFillUpVoice)
    ImageButton llFillUpVoice;

    @Bind(R.id.tvAddBill)
    TextView tvAddBill;

    @Bind(R.id.tvAddReminder)
    TextView tvAddReminder;

    @Bind(R.id.tvStats)
    TextView tvStats;

    @Bind(R.id.tvCharts)
    TextView tvCharts;

    @Inject
    ColorResolver colorResolver;

    @Inject
    AppNavigator navigator;

    @Inject
    SelectedVehicleStore presenter;

    @Inject
    ReminderModel reminderManager;

    @Inject
    DialogResultBus dialogResultBus;

    @Inject
    ReminderRepository reminderStore;

    /**
     * Stores the id under the VEHICLE_ID key that onCreate requires; a fragment built without
     * these arguments throws in onCreate.
     */
    public static VehicleFragment newInstance(String vehicleId) {
        VehicleFragment vehicleFragment = new VehicleFragment();

        Bundle bundle = new Bundle();
        bundle.putString("VEHICLE_ID", vehicleId);

        vehicleFragment.setArguments(bundle);
        return vehicleFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Absent arguments or a missing key fail at once with IllegalStateException instead of
        // leaving vehicleId null for the streams.
        if (args != null && args.containsKey("VEHICLE_ID")) {
            vehicleId = args.getString("VEHICLE_ID");
        } else {
            throw new IllegalStateException("VEHICLE_ID arg is required.");
        }
        // Both ids are new on each onCreate call and are not written to the saved state.
        sessionId = UUID.randomUUID().toString();
        reminderSessionId = UUID.randomUUID().toString();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag the options-menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
        // Keeps the soft keyboard hidden when this page's window gets focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vehicle_fragment, container, false);
        // Fills the @Bind fields through VehicleFragment$$ViewBinder; the views must exist before
        // onResume's subscriptions touch them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Starts every subscription for the page. onResume can run many times in one fragment's life
     * and each run subscribes again, so each chain is composed with bindToLifecycle from the base
     * class.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Kept in a local and subscribed to separately by the name, reminders and stats chains
        // below.
        final Flowable<Vehicle> vehicleObservable = presenter.observeVehicle(vehicleId);

        // subscribeOn moves upstream work to the io scheduler, and observeOn brings emissions back
        // to the main thread where views may be changed. Errors go to
        // AppSchedulers.errorHandler().
        vehicleObservable
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Vehicle>() {
                    @Override
                    public void accept(Vehicle vehicle) throws Exception {
                        showVehicleName(vehicle);
                        // Runs on every vehicle emission, so the click handlers capture the
                        // vehicle value from that moment.
                        bindClickActions(vehicle);
                    }
                }, AppSchedulers.errorHandler());

        // switchMap cancels the reminders stream of the previous vehicle value when a new one
        // arrives, so rows built from an outdated vehicle object are not drawn.
        vehicleObservable.switchMap(new io.reactivex.functions.Function<Vehicle, org.reactivestreams.Publisher<SelectedVehicleStore.VehicleReminders>>() {
            @Override
            public org.reactivestreams.Publisher<SelectedVehicleStore.VehicleReminders> apply(Vehicle vehicle) throws Exception {
                return presenter.observeReminders(vehicle);
            }
        })
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<SelectedVehicleStore.VehicleReminders>() {
                    @Override
                    public void accept(SelectedVehicleStore.VehicleReminders vehicleReminders) {
                        showReminders(vehicleReminders.getVehicle(), vehicleReminders.getReminders());
                    }
                }, AppSchedulers.errorHandler());

        // Same switchMap pattern, here for the statistics stream.
        vehicleObservable.switchMap(new io.reactivex.functions.Function<Vehicle, org.reactivestreams.Publisher<SelectedVehicleStore.VehicleStats>>() {
            @Override
            public org.reactivestreams.Publisher<SelectedVehicleStore.VehicleStats> apply(Vehicle vehicle) throws Exception {
                return presenter.observeStats(vehicle);
            }
        })
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<SelectedVehicleStore.VehicleStats>() {
                    @Override
                    public void accept(SelectedVehicleStore.VehicleStats vehicleFuelStats) {
                        // Stored first because showFuelStats takes its data from the field, not
                        // from a parameter.
                        fuelStats = vehicleFuelStats;
                        showFuelStats();
                    }
                }, AppSchedulers.errorHandler());

        // Result of the delete confirmation: the first item is the id of the vehicle to delete.
        dialogResultBus.observeResults(sessionId).compose(bindToLifecycle())
                .subscribe(new io.reactivex.functions.Consumer<List<? extends Object>>() {
                    @Override
                    public void accept(List<? extends Object> ids) throws Exception {
                        // Empty result lists are ignored. The id deleted is the one from the list,
                        // which shadows this fragment's field.
                        if (ids.size() > 0) {
                            String vehicleId = (String) ids.get(0);
                            presenter.deleteVehicle(vehicleId);
                        }
                    }
                });

        // Created once in onCreate. The reminders dialog below and its result subscription must
        // share this same id.

        reminderStore.observeReminders()
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new io.reactivex.functions.Predicate<List<Reminder>>() {
                    // Passes only non-empty lists whose first reminder has this vehicle's id;
                    // later elements are not checked. Example: a list whose first reminder carries
                    // another vehicle's id is dropped even if later ones match.
                    @Override
                    public boolean test(List<Reminder> reminders) throws Exception {
                        return reminders.size() > 0 && reminders.get(0).getVehicleId().equals(vehicleId);
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<List<Reminder>>() {
                    @Override
                    public void accept(List<Reminder> reminders) throws Exception {
                        // Opened under reminderSessionId so that the dialog's result reaches the
                        // subscription below.
                        navigator.showRemindersDialog(getActivity(), reminders, reminderSessionId);
                    }
                });

        dialogResultBus.observeResults(reminderSessionId).compose(bindToLifecycle())
                .map(new io.reactivex.functions.Function<List<?>, List<Reminder>>() {
                    @Override
                    public List<Reminder> apply(List<?> objs) throws Exception {
                        // Unchecked cast with no element check, so a non-Reminder element fails
                        // only where it is later read as a Reminder.
                        return (List<Reminder>) objs;
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<List<Reminder>>() {
                    @Override
                    public void accept(List<Reminder> reminders) throws Exception {
                        reminderStore.handleReminders(reminders);
                    }
                });
    }

    /**
     * Links each button's click stream to a navigator call for the given vehicle, with errors sent
     * to an ExceptionConsumer. It runs on every vehicle emission from onResume, using the vehicle
     * captured at that moment.
     */
    private void bindClickActions(final Vehicle vehicle) {
        com.jakewharton.rxbinding2.view.RxView.clicks(tvFillUp)
                .compose(bindToLifecycle())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        navigator.openFillUp(getActivity(), vehicle, null, false);
                    }
                }, ExceptionConsumer.create(ExceptionConsumer.Params.withMessage("")));

        com.jakewharton.rxbinding2.view.RxView.clicks(llFillUpVoice)
                .compose(bindToLifecycle())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Differs from the fill-up button only in passing true as the last
                        // argument.
                        navigator.openFillUp(getActivity(), vehicle, null, true);
                    }
                }, ExceptionConsumer.create(ExceptionConsumer.Params.withMessage("")));

        com.jakewharton.rxbinding2.view.RxView.clicks(tvAddBill)
                .compose(bindToLifecycle())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The cast gives null a static type, which chooses the overload if
                        // openBill has more than one.
                        navigator.openBill(getActivity(), vehicle, (Bill) null);

                    }
                }, ExceptionConsumer.create(ExceptionConsumer.Params.withMessage("")));

        com.jakewharton.rxbinding2.view.RxView.clicks(tvAddReminder)
                .compose(bindToLifecycle())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The cast plays the same part here as it does for openBill.
                        navigator.openReminder(getActivity(), vehicle, (Reminder) null);

                    }
                }, ExceptionConsumer.create(ExceptionConsumer.Params.withMessage("")));

        com.jakewharton.rxbinding2.view.RxView.clicks(tvStats)
                .compose(bindToLifecycle())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        navigator.openStats(getActivity(), vehicle);
                    }
                }, ExceptionConsumer.create(ExceptionConsumer.Params.withMessage("")));

        com.jakewharton.rxbinding2.view.RxView.clicks(tvCharts)
                .compose(bindToLifecycle())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        navigator.openCharts(getActivity(), vehicle);
                    }
                }, ExceptionConsumer.create(ExceptionConsumer.Params.withMessage("")));
    }

    private void showVehicleName(Vehicle vehicle) {

        tvName.setText(vehicle.getName());
        // Hidden on every vehicle update; nothing in this fragment makes it visible.
        tvSyncStatus.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the reminder rows from scratch. All old rows are removed, then one row is inflated
     * per item, so an empty list leaves the section empty.
     */
    private void showReminders(final Vehicle vehicle, List<ReminderItem> reminders) {
        llReminders.removeAllViews();

        for (final ReminderItem item : reminders) {
            RelativeLayout llMainReminderLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.mainvehicleremindernotification, null);
            TextView tvNote = (TextView) llMainReminderLayout.findViewById(R.id.tvReminderNotificationNote);
            TextView tvDateLeft = (TextView) llMainReminderLayout.findViewById(R.id.tvReminderNotificationDateLeft);
            TextView tvMileageLeft = (TextView) llMainReminderLayout.findViewById(R.id.tvReminderNotificationMileageLeft);

            Reminder reminder = item.getReminder();

            // Tags the row with the reminder id under its own key; the click listener does not
            // read the tag and uses the captured item instead.
            llMainReminderLayout.setTag(R.id.reminderListItemReminderId, reminder.getId());
            llMainReminderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigator.openReminderItem(getActivity(), vehicle, item);
                }
            });

            tvNote.setText(reminder.getNote());

            // Each row is freshly inflated, so hiding a missing part needs no later reset.
            // Example: a reminder with a date but no mileage shows the date text in its status
            // color and hides the mileage view.
            if (reminder.isHasDate()) {
                tvDateLeft.setText(item.getDateLeftText());
                tvDateLeft.setTextColor(colorResolver.resolveColor(item.getDateLeftStatus()));
            } else {
                tvDateLeft.setVisibility(View.GONE);
            }

            if (reminder.isHasMileage()) {
                tvMileageLeft.setText(item.getMileageLeftText());
                tvMileageLeft.setTextColor(colorResolver.resolveColor(item.getMileageLeftStatus()));
            } else {
                tvMileageLeft.setVisibility(View.GONE);
            }

            llReminders.addView(llMainReminderLayout);
        }
    }

    /**
     * Draws fuelStats into llFuelEconomy and reuses the existing rows when their count is
     * unchanged. The warning suppression covers the single-argument Html.fromHtml used below API
     * 24.
     */
    @SuppressWarnings("deprecation")
    private void showFuelStats() {
        int childCount = llFuelEconomy.getChildCount();
        int itemsCount = fuelStats.getItems().size();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows are rebuilt only when the count changes. Example: 3 rows and 4 items removes all 3
        // rows and inflates 4 new ones; 3 rows and 3 items keeps them and rewrites only their
        // text.
        if (childCount != itemsCount) {
            // Skips the removal when there are no rows yet.
            if (childCount > 0) {
                llFuelEconomy.removeAllViews();
            }

            for (int i = 0; i < itemsCount; i++) {
                llFuelEconomy.addView(inflater.inflate(R.layout.mainvehiclestatitem, null));
            }
        }

        for (int i = 0; i < itemsCount; i++) {
            SelectedVehicleStore.VehicleStatItem statItem = fuelStats.getItems().get(i);
            // After the block above there is a child for every index below itemsCount. The cast
            // relies on the mainvehiclestatitem root being a RelativeLayout.
            RelativeLayout statItemLayout = (RelativeLayout) llFuelEconomy.getChildAt(i);
            TextView tvLabel = (TextView) statItemLayout.findViewById(R.id.tvMainVehicleStatItemLabel);
            tvLabel.setText(statItem.getLabel());

            TextView tvValue = (TextView) statItemLayout.findViewById(R.id.tvMainVehicleStatItemValue);
            tvValue.setText(statItem.getValue());

            Spanned unitText;
            // The unit is parsed as HTML, so markup in it renders as styled text. API 24 and later
            // take the mode flag; older versions only have the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                unitText = Html.fromHtml(statItem.getUnit(), Html.FROM_HTML_MODE_LEGACY);
            } else {
                unitText = Html.fromHtml(statItem.getUnit());
            }
            TextView tvUnitsSimple = (TextView) statItemLayout.findViewById(R.id.tvMainVehicleStatItemUnitSimple);
            tvUnitsSimple.setText(unitText);
        }
    }


    /**
     * Called because onActivityCreated set setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.vehicle_fragment, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.vehicle_fragment_edit:
                // firstElement takes only the current vehicle, so the edit screen opens once per
                // tap instead of again on every later update.
                presenter.observeVehicle(vehicleId).firstElement()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<Vehicle>() {
                    @Override
                    public void accept(Vehicle vehicle) throws Exception {
                        navigator.openVehicleEdit(getActivity(), vehicle);
                    }
                }, AppSchedulers.errorHandler());
                return true;
            case R.id.vehicle_fragment_add_people:
                openAccessScreen(vehicleId);
                return true;
            case R.id.vehicle_fragment_delete:
                // Only opens the confirmation; the deletion happens in the sessionId result
                // subscription set up in onResume.
                confirmDelete(vehicleId);
                return true;
            case R.id.vehicle_fragment_move_left:
                // Reordering is left to SelectedVehicleStore; this fragment only supplies its id.
                presenter.moveLeft(vehicleId);
                return true;
            case R.id.vehicle_fragment_move_right:
                presenter.moveRight(vehicleId);
                return true;
        }

        // Items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the vehicle id to WhoHasAccessActivity under the EXTRA_MODEL_ID extra.
     */
    private void openAccessScreen(String vehicleId) {
        Intent whoHasAccessActivityIntent = new Intent(getContext(), WhoHasAccessActivity.class);
        whoHasAccessActivityIntent.putExtra("EXTRA_MODEL_ID", vehicleId);
        startActivity(whoHasAccessActivityIntent);
    }

    /**
     * Sends a one-element list holding the id, keyed by sessionId.
     */
    private void confirmDelete(String vehicleId) {
        navigator.showDeleteVehicleDialog(getActivity(), Collections.singletonList(vehicleId), sessionId);
    }

    @Override
    public void inject(BaseComponent object) {
        ((InjectorComponent) object).inject(this);
    }
}
