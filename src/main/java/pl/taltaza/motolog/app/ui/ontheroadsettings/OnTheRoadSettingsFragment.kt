/*
 * Builds the on-the-road settings screen. It loads the preference rows, checks typed numbers, and
 * ties three trip switches to the presenter so that at most one of them is left on. When the host
 * intent carries a vehicle, it also wires that vehicle's rows. onCreatePreferences inflates the
 * rows and adds input checks, onCreate binds the switch streams, onResume rebuilds texts that can
 * change while the screen is away, and onViewCreated attaches the permission requester to the
 * activity's content view. Switch state flows both ways: the presenter's first value sets each
 * switch, and later checked-state emissions call handlers that write back to the presenter.
 */
package pl.taltaza.motolog.app.ui.ontheroadsettings

import android.content.Context
import app.ontheroad.settings.SettingsActionHandler
import app.ontheroad.settings.TripSettingsHandler
import pl.taltaza.motolog.R
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.text.InputType
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import app.border.BorderManager
import app.di2.UiComponent
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import app.fuel.ActivityNavigator
import app.checks.PermissionChecker
import pl.taltaza.motolog.app.ui.common.BasePreferenceFragment
import pl.taltaza.motolog.app.ui.common.PermissionRequester

class OnTheRoadSettingsFragment : BasePreferenceFragment() {

    /**
     * Supplies the first value of each trip switch and receives every later change. Its
     * preferenceStore also holds the vehicle start slots.
     */
    @Inject lateinit var tripSettingsPresenter: TripSettingsPresenter
    @Inject lateinit var navigationHelper: ActivityNavigator
    @Inject lateinit var borderManager: BorderManager
    /**
     * Used in onResume for the PowerManager lookup, the package name and one string.
     */
    @Inject lateinit var ctx: Context
    /**
     * Queried only when the tracking switch is being turned on.
     */
    @Inject lateinit var permissionChecker: PermissionChecker

    /**
     * Built during construction. Its grant and deny callbacks are overwritten before each request,
     * so only the callbacks set for the latest request run.
     */
    val permissionDelegate = PermissionRequester(this)

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created. The empty callback means the result is not handled here. Only the
     * health permission row launches it.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    /**
     * Nothing is injected if the component is not a UiComponent. The first read of any
     * lateinit field then throws UninitializedPropertyAccessException.
     */
    override fun inject(component: Any) {
        (component as? UiComponent)?.inject(this)
    }

    /**
     * The lookups below follow super.onCreate, which in a preference fragment is where
     * onCreatePreferences loads the rows. Without that order, every findPreference would return
     * null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The as? casts yield null when a key is missing or the row has another type. Every later
        // use is null-safe, so such a switch is simply not wired.
        val toggleGpsPref = findPreference<Preference>(getString(2131952488))
        val useGpsTunnel = toggleGpsPref as? MotoSwitchPreference

        val useDemoMode =
            findPreference<Preference>(getString(2131952500)) as?
            MotoSwitchPreference

        val useSampleTransmitter =
            findPreference<Preference>(getString(2131952491)) as?
            MotoSwitchPreference

        // Returning true reports the click as handled. Checked changes reach this fragment through
        // checkedState, not through this listener.
        useGpsTunnel?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { true }
        // firstOrError takes only the presenter's first value, and errors if the stream completes
        // empty. observeOn moves the isChecked write onto the main thread because it touches the
        // UI.
        bindSingle(tripSettingsPresenter.getTrackCurrentTrip().firstOrError().observeOn(AndroidSchedulers.mainThread()))
            .subscribe { useGpsTunnel?.isChecked = it }
        // distinctUntilChanged stops the handler's own onNext of an equal value from calling the
        // handler again. For example, a tracking change from false to true runs the handler once,
        // and its onNext(true) is dropped.
        useGpsTunnel?.checkedState?.let { checked ->
            bindObservable(checked.distinctUntilChanged())
                .subscribe { onTrackingSwitchChanged(useGpsTunnel, useDemoMode, useSampleTransmitter, it) }
        }

        useDemoMode?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { true }
        // Same one-shot initial read as the tracking switch, using the demo mode value.
        bindSingle(tripSettingsPresenter.getFakeTripStart().firstOrError().observeOn(AndroidSchedulers.mainThread()))
            .subscribe { useDemoMode?.isChecked = it }
        // Turning demo mode on pushes false into the other two switches, so their handlers run and
        // store false.
        useDemoMode?.checkedState?.let { checked ->
            bindObservable(checked.distinctUntilChanged())
                .subscribe { updateRecordingSetting(useDemoMode, useGpsTunnel, useSampleTransmitter, it) }
        }

        useSampleTransmitter?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { true }
        // Same one-shot initial read, using the sample transmitter value.
        bindSingle(tripSettingsPresenter.getIsSampleActivityTransmitterStart().firstOrError().observeOn(AndroidSchedulers.mainThread()))
            .subscribe { useSampleTransmitter?.isChecked = it }
        // Turning this switch on clears the tracking and demo mode switches, as the other two
        // handlers do.
        useSampleTransmitter?.checkedState?.let { checked ->
            bindObservable(checked.distinctUntilChanged())
                .subscribe { updateAutoTrackingSetting(useSampleTransmitter, useGpsTunnel, useDemoMode, it) }
        }

        // The vehicle's rows open its Bluetooth devices, power and movement screens (TripSettingsHandler kinds 3, 4
        // and 5); the power and movement switches set the vehicle those starts begin (VehicleSelectionUpdate kinds 0, 2).
        val vehicle = activity?.intent?.getSerializableExtra("EXTRA_VEHICLE") as? Vehicle ?: return
        for ((key, kind) in listOf(R.string.pref_key_on_the_road_bluetooth_devices to 3,
                R.string.pref_key_on_the_road_power_connected to 4, R.string.pref_key_on_the_road_movement_detected to 5)) {
            findPreference<Preference>(getString(key))?.setOnPreferenceClickListener {
                // The host activity must be a TripSettingsActivity; otherwise the cast throws when
                // the row is tapped. Each tap builds a new handler for the captured vehicle.
                TripSettingsHandler(activity as TripSettingsActivity, kind).invoke(vehicle)
                true
            }
        }
        // The regions row opens the region screen once the borders module is installed, or installs it (SettingsActionHandler 9).
        findPreference<Preference>(getString(pl.taltaza.motolog.app.R.string.pref_key_on_the_road_regions))?.onPreferenceClickListener = SettingsActionHandler(this, 9)
        // The slots store which vehicle each kind of automatic start begins with.
        val slots = tripSettingsPresenter.preferenceStore
        for ((key, kind, slot) in listOf(Triple(R.string.pref_key_on_the_road_power_connected, 0, slots.prefSlotP0),
                Triple(R.string.pref_key_on_the_road_movement_detected, 2, slots.prefSlotQ0))) {
            // A missing row, or one that is not a MotoSwitchPreference, is skipped and the other
            // row is still wired.
            val switch = findPreference<Preference>(getString(key)) as? MotoSwitchPreference ?: continue
            // The switch is on only when its slot holds this vehicle's id. For example, a slot
            // holding 7 checks the switch for vehicle 7 and leaves it unchecked for vehicle 8.
            switch.isChecked = slot.get() == vehicle.id
            // Both turning on and turning off reach the presenter, with the row's kind and the
            // value.
            bindObservable(switch.checkedState.distinctUntilChanged())
                .subscribe { tripSettingsPresenter.updateVehicleStart(kind, vehicle, it) }
        }
    }

    /**
     * Turning tracking on first needs the activity recognition permission. With the permission, or
     * when switching off, the value is applied at once.
     */
    fun onTrackingSwitchChanged(
        useGpsTunnel: MotoSwitchPreference,
        useDemoMode: MotoSwitchPreference?,
        useSampleTransmitter: MotoSwitchPreference?,
        enabled: Boolean
    ) {
        if (enabled) {
            // tracking needs the activity recognition permission before it can be switched on
            if (!permissionChecker.hasActivityRecognitionPermission()) {
                // Both callbacks are set before the launch. On denial, false is written and pushed
                // back into the switch, so a switch the user turned on returns to off.
                permissionDelegate.onSingleGranted =
                    { updateTrackingSetting(useGpsTunnel, useDemoMode, useSampleTransmitter, true) }
                permissionDelegate.onSingleDenied =
                    { updateTrackingSetting(useGpsTunnel, useDemoMode, useSampleTransmitter, false) }
                permissionDelegate.singlePermissionLauncher.launch("android.permission.ACTIVITY_RECOGNITION")
            } else {
                updateTrackingSetting(useGpsTunnel, useDemoMode, useSampleTransmitter, true)
            }
        } else {
            updateTrackingSetting(useGpsTunnel, useDemoMode, useSampleTransmitter, false)
        }
    }

    /**
     * Writes the tracking value to the presenter, echoes it into the switch, and, only when it is
     * true, clears the other two switches.
     */
    fun updateTrackingSetting(
        isChecked: MotoSwitchPreference,
        useDemoMode: MotoSwitchPreference?,
        useSampleTransmitter: MotoSwitchPreference?,
        value: Boolean
    ) {
        tripSettingsPresenter.updateCurrentTripTrackingSetting(value)
        // This echo is what moves the switch when the value comes from the permission callbacks.
        // When the value equals the last one emitted, distinctUntilChanged drops it.
        isChecked.checkedState?.onNext(value)
        if (value) {
            // The false pushes run the other switches' handlers only if their last emitted value
            // was true. Each of those handlers then stores false and, with a false value, clears
            // nothing further, so the chain stops after one level.
            useDemoMode?.checkedState?.onNext(false)
            useSampleTransmitter?.checkedState?.onNext(false)
        }
    }

    /**
     * Mirrors updateTrackingSetting for demo mode: store, echo, and clear the other two switches
     * when turned on.
     */
    fun updateRecordingSetting(
        isChecked: MotoSwitchPreference,
        useGpsTunnel: MotoSwitchPreference?,
        useSampleTransmitter: MotoSwitchPreference?,
        value: Boolean
    ) {
        tripSettingsPresenter.updateCurrentTripDemoModeSetting(value)
        isChecked.checkedState?.onNext(value)
        if (value) {
            useGpsTunnel?.checkedState?.onNext(false)
            useSampleTransmitter?.checkedState?.onNext(false)
        }
    }

    /**
     * Mirrors updateTrackingSetting for the sample transmitter. Unlike tracking, neither this
     * switch nor demo mode asks for a permission before turning on.
     */
    fun updateAutoTrackingSetting(
        isChecked: MotoSwitchPreference,
        useGpsTunnel: MotoSwitchPreference?,
        useDemoMode: MotoSwitchPreference?,
        value: Boolean
    ) {
        tripSettingsPresenter.updateAutoTrackTripSetting(value)
        isChecked.checkedState?.onNext(value)
        if (value) {
            useGpsTunnel?.checkedState?.onNext(false)
            useDemoMode?.checkedState?.onNext(false)
        }
    }

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?
    ) {
        // Inflates the rows that onCreate and onResume look up by key.
        setPreferencesFromResource(2132148236, rootKey)

        val distancePerPulsePreference: EditTextPreference? =
            findPreference<Preference>(getString(2131952514)) as?
            EditTextPreference
        // Sets the editor's keyboard to digits with a decimal point each time the dialog binds its
        // field.
        distancePerPulsePreference?.setOnBindEditTextListener {
            it.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        // Returning false rejects the entry, so the stored value stays as it was. For example,
        // "2.5" parses and is saved, while "2,5" or an empty entry throws and is rejected.
        distancePerPulsePreference?.setOnPreferenceChangeListener { _, newValue ->
            try {
                (newValue as String).toDouble() // test if number format is correct
                true
            } catch (e: NumberFormatException) {
                false
            }
        }

        val distancePulsesPerRotationPreference: EditTextPreference? =
            findPreference<Preference>(getString(2131952512)) as?
            EditTextPreference
        distancePulsesPerRotationPreference?.setOnBindEditTextListener {
            it.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        distancePulsesPerRotationPreference?.setOnPreferenceChangeListener { _, newValue ->
            try {
                (newValue as String).toDouble() // test if number format is correct
                true
            } catch (e: NumberFormatException) {
                false
            }
        }

        // These click listeners are set only on API 26 and above. On lower versions the row keeps
        // its default click handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val locationSystem: Preference? =
                findPreference<Preference>(getString(2131952510))
            locationSystem?.setOnPreferenceClickListener { true }
        }

        // Same decimal keyboard and parse check as the distance rows.
        val batteryVoltageThreshold: EditTextPreference? =
            findPreference<Preference>(getString(2131952503)) as?
            EditTextPreference
        batteryVoltageThreshold?.setOnBindEditTextListener {
            it.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        batteryVoltageThreshold?.setOnPreferenceChangeListener { _, newValue ->
            try {
                (newValue as String).toDouble()
                true
            } catch (e: NumberFormatException) {
                false
            }
        }

        // Same decimal keyboard and parse check as the distance rows.
        val speedPreference: EditTextPreference? =
            findPreference<Preference>(getString(2131952507)) as?
            EditTextPreference
        speedPreference?.setOnBindEditTextListener {
            it.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        speedPreference?.setOnPreferenceChangeListener { _, newValue ->
            try {
                (newValue as String).toDouble()
                true
            } catch (e: NumberFormatException) {
                false
            }
        }

        // Same decimal keyboard and parse check as the distance rows.
        val rpmPreference: EditTextPreference? =
            findPreference<Preference>(getString(2131952516)) as?
            EditTextPreference
        rpmPreference?.setOnBindEditTextListener {
            it.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        rpmPreference?.setOnPreferenceChangeListener { _, newValue ->
            try {
                (newValue as String).toDouble()
                true
            } catch (e: NumberFormatException) {
                false
            }
        }

        // Same decimal keyboard and parse check as the distance rows.
        val throttlePreference: EditTextPreference? =
            findPreference<Preference>(getString(2131952497)) as?
            EditTextPreference
        throttlePreference?.setOnBindEditTextListener {
            it.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        throttlePreference?.setOnPreferenceChangeListener { _, newValue ->
            try {
                (newValue as String).toDouble()
                true
            } catch (e: NumberFormatException) {
                false
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appLocationSystem: Preference? =
                findPreference<Preference>(getString(2131952498))
            appLocationSystem?.setOnPreferenceClickListener { true }
        }

        // Returning true reports the click as handled, with no further action.
        val enableMocking: Preference? =
            findPreference<Preference>(getString(2131952501))
        enableMocking?.setOnPreferenceClickListener { true }

        val toggleHealthPermission: Preference? =
            findPreference<Preference>(getString(2131952492))
        // Asks for the activity permission through the fragment's launcher.
        toggleHealthPermission?.setOnPreferenceClickListener { permissionLauncher.launch("android.permission.ACTIVITY_RECOGNITION"); true }

        val ignoreBatteryOptimization: Preference? =
            findPreference<Preference>(getString(2131952485))
        // Opens the battery optimization screen (TripSettingsHandler kind 0).
        ignoreBatteryOptimization?.setOnPreferenceClickListener { TripSettingsHandler(activity as TripSettingsActivity, 0).invoke(null); true }

        // The trip modes and auto modes rows open the vehicle's lists (SettingsActionHandler 10 and 11).
        findPreference<Preference>(getString(R.string.pref_key_on_the_road_trip_modes))?.onPreferenceClickListener = SettingsActionHandler(this, 10)
        findPreference<Preference>(getString(R.string.pref_key_on_the_road_auto_modes))?.onPreferenceClickListener = SettingsActionHandler(this, 11)

        // Same decimal keyboard and parse check as the other numeric rows.
        val fuelPreference: EditTextPreference? =
            findPreference<Preference>(getString(2131952490)) as?
            EditTextPreference
        fuelPreference?.setOnBindEditTextListener {
            it.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        fuelPreference?.setOnPreferenceChangeListener { _, newValue ->
            try {
                (newValue as String).toDouble()
                true
            } catch (e: NumberFormatException) {
                false
            }
        }
    }

    /**
     * Runs on every return to the screen, so the battery text reflects changes made on a system
     * screen in the meantime.
     */
    override fun onResume() {
        super.onResume()

        // A null PowerManager makes isIgnoring false, so the summary then uses the warning color.
        val pm = ctx.getSystemService(Context.POWER_SERVICE) as? PowerManager
        val isIgnoring = pm?.isIgnoringBatteryOptimizations(ctx.packageName) == true
        // Picks a theme attribute, not a color: the timeline color when the app is exempt from
        // battery optimization, and the warning color otherwise.
        val requiredFeatures =
            if (isIgnoring) {
                pl.taltaza.motolog.app.R.attr.timelineTextColor
            } else {
                pl.taltaza.motolog.app.R.attr.warningTextColor
            }
        val color = TypedValue()

        val ignoreBatteryOptimizationPreference: Preference? = findPreference<Preference>(ctx.getString(2131952489))
        // With no attached context, the summary is set to null.
        ignoreBatteryOptimizationPreference?.let { pref ->
            pref.summary = context?.let { context ->
                SpannableString(getString(2131952810) + (if (isIgnoring) " " else "")).apply {
                    // resolveAttribute with resolveRefs true fills resourceId with the color
                    // resource the theme points at. The span runs from 0 to length, so the whole
                    // summary is tinted.
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color.also { context.theme.resolveAttribute(requiredFeatures, it, true) }.resourceId)), 0, length, 0)
                }
            }
        }

        val locationSystemPreference =
            findPreference<Preference>(getString(2131952511)) as? SwitchPreference
        // The listener accepts every change, so the switch's new value is stored as usual.
        if (locationSystemPreference != null) {
            locationSystemPreference.setOnPreferenceChangeListener { _, _ -> true }
        }

        val appLocationSystemPreference =
            findPreference<Preference>(getString(2131952499)) as? SwitchPreference
        if (appLocationSystemPreference != null) {
            appLocationSystemPreference.setOnPreferenceChangeListener { _, _ -> true }
        }
        // Lost: the checked state of the two location-system switches came from presenter
        // settings streams (locationSystem, appOnlyLocationSystem), and more presenter streams
        // (shouldLogLowQualityLocations, debugModeEnabled, signalPermissionsChanged, distancePerPulse,
        // pulsesPerRotation, engineData, batteryVoltage, enableBatteryDraining,
        // batteryVoltageThreshold, mockLocationsPermissionGranted, borderManager.borderUpdates and
        // the value changes of the numeric preferences) were bound here to handlers R8 merged into
        // OnTheRoadSettingsHandler (summaries of those preferences). None of those streams is in
        // the tree, so they are not bound.

        val permissionsCategory =
            findPreference<Preference>(getString(2131952518)) as? PreferenceCategory
        // The category titles are reassigned on each resume from string resources.
        permissionsCategory?.title = getString(2131952486)

        val batteryOptimizationPreference = findPreference<Preference>(getString(2131952489))
        batteryOptimizationPreference?.setOnPreferenceClickListener { true }

        val devCategory =
            findPreference<Preference>(getString(2131952517)) as? PreferenceCategory
        // The title joins two strings with " - " between them.
        devCategory?.title = getString(2131951678) + " - " + getString(2131952190)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        // requireViewById throws if the activity has no content view.
        val root = ActivityCompat.requireViewById<View>(activity, android.R.id.content)

        // The requester is attached here because it needs the activity and its root view, which
        // exist only once the view is created.
        permissionDelegate.attach(activity, root)
    }

    companion object {
        /**
         * Takes no arguments; the vehicle is read from the host activity's intent in onCreate.
         */
        fun newInstance(): OnTheRoadSettingsFragment =
            OnTheRoadSettingsFragment()
    }
}
