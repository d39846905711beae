/*
 * Handles events from the trip settings preference screen through one object whose behaviour is
 * chosen by the action id given at construction. The same class serves as click listener, change
 * listener, edit-text binder and permission-result callback, and each of these methods switches on
 * the id on its own. Several click actions wait for the first value of the presenter's
 * precondition stream and then call presenter or fragment callbacks. Changes parse the new value
 * and store it in the presenter's settings, and binding sets the input field's type, hint and
 * starting text.
 */
package app.ontheroad.settings

import android.Manifest
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import app.border.BorderManager
import com.uber.autodispose.AutoDispose
import common.MappingLambda
import app.checks.PermissionCheckerImpl
import pl.taltaza.motolog.app.ui.ontheroadsettings.OnTheRoadSettingsFragment
import app.fuel2.EditTextLambda

/**
 * Each method gives the id its own meaning, and an id that a method does not list takes that
 * method's else branch.
 */
class SettingsActionHandler(val fragment: OnTheRoadSettingsFragment, val actionId: Int) :
    Preference.OnPreferenceClickListener,
    EditTextPreference.OnBindEditTextListener,
    Preference.OnPreferenceChangeListener,
    ActivityResultCallback<Boolean> {

    /**
     * Every branch returns true, so a click is always reported as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        return when (actionId) {
            0 -> {
                // Without the Bluetooth connect permission the click only launches the permission
                // request. onActivityResult below starts the same precondition subscription when
                // it receives true.
                if (!(this.fragment.permissionChecker as PermissionCheckerImpl).hasBluetoothConnectPermission()) this.fragment.permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
                else {
                    val presenter = this.fragment.tripSettingsPresenter
                    // firstElement takes only the first precondition value, and the AutoDispose
                    // scope ties the subscription to the presenter's dispose scope.
                    presenter.precondition.firstElement().`as`(AutoDispose.autoDisposable(presenter.disposeScope())).subscribe(FunctionBridge(PresenterCallback(presenter, 10), 0))
                }
                true
            }
            1 -> {
                val presenter = this.fragment.tripSettingsPresenter
                // Ids 1, 2 and 7 follow the same pattern as id 0 and differ only in the bridge and
                // callback ids they pass.
                presenter.precondition.firstElement().`as`(AutoDispose.autoDisposable(presenter.disposeScope())).subscribe(LambdaBridge(22, PresenterCallback(presenter, 2)))
                true
            }
            2 -> {
                val presenter = this.fragment.tripSettingsPresenter
                presenter.precondition.firstElement().`as`(AutoDispose.autoDisposable(presenter.disposeScope())).subscribe(LambdaBridge(23, PresenterCallback(presenter, 3)))
                true
            }
            7 -> {
                val presenter = this.fragment.tripSettingsPresenter
                presenter.precondition.firstElement().`as`(AutoDispose.autoDisposable(presenter.disposeScope())).subscribe(LambdaBridge(29, PresenterCallback(presenter, 8)))
                true
            }
            8 -> {
                // Id 8 opens the system screen for the paused channel, and the else branch opens
                // it for the started channel. Both depend on the id string matching the id the
                // channel was registered with.
                this.fragment.navigationHelper.openChannelNotificationSettings(this.fragment.activity,
                        "com.example.tracker.TRIP_TRACKING_PAUSED_NOTIFICATION_CHANNEL_ID")
                true
            }
            9 -> {
                // The flag is read once. If the Maybe returned inside flatMap completes empty, the
                // subscribe callback is not called.
                val bordersEnabledRelay = (this.fragment.borderManager as BorderManager).bordersEnabledRelay
                this.fragment.bindMaybe(bordersEnabledRelay.firstElement().flatMap<Any>(LambdaBridge(16, OnTheRoadSettingsHandler(this.fragment, 13)) as io.reactivex.functions.Function<Boolean, io.reactivex.MaybeSource<Any>>))
                        .subscribe(LambdaBridge(18, OnTheRoadSettingsHandler(this.fragment, 14)))
                true
            }
            10 -> {
                // Ids 9, 10 and 11 are bound through the fragment's bindMaybe, not the presenter's
                // dispose scope, and they end in fragment handlers.
                this.fragment.bindMaybe(this.fragment.tripSettingsPresenter.precondition.firstElement()).subscribe(LambdaBridge(14, OnTheRoadSettingsHandler(this.fragment, 11)))
                true
            }
            11 -> {
                this.fragment.bindMaybe(this.fragment.tripSettingsPresenter.precondition.firstElement()).subscribe(LambdaBridge(15, OnTheRoadSettingsHandler(this.fragment, 12)))
                true
            }
            else -> {
                this.fragment.navigationHelper.openChannelNotificationSettings(this.fragment.activity,
                        "com.example.tracker.TRIP_TRACKING_STARTED_NOTIFICATION_CHANNEL_ID")
                true
            }
        }
    }

    /**
     * Returning true lets the preference keep newValue. Only id 13 can return false.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val presenter = this.fragment.tripSettingsPresenter
        when (actionId) {
            4 -> {
                // Unparsable text falls back to -1; for example "15" stores 15 and "abc" stores
                // -1.
                presenter.settings.reminderSetting().set(newValue.toString().toIntOrNull() ?: -1)
                return true
            }
            6 -> {
                presenter.settings.fuelPriceSetting().set(newValue.toString().toIntOrNull() ?: 20)
                return true
            }
            13 -> {
                // For example, "3" parses to 3.0, is clamped to 2.0, writes "2.0" and returns
                // false. "abc" becomes 1.0 and passes through unchanged.
                val tankFactor = newValue.toString().toFloatOrNull() ?: 1.0f
                // Out-of-range values are clamped and the corrected value is written back to the preference
                val clamped = Math.max(Math.min(tankFactor, 2.0f), 0.5f)
                // The direct write is needed because returning false stops the preference from
                // saving newValue itself.
                if (tankFactor != clamped) {
                    presenter.sharedPreferences.edit().putString(presenter.context.getString(2131952490), clamped.toString()).apply()
                }
                // The setting always gets the clamped value, even when the change is rejected.
                presenter.settings.tankFactor().set(clamped)
                return tankFactor == clamped
            }
            14 -> {
                presenter.settings.refuelSetting().set(newValue.toString().toIntOrNull() ?: 0)
                return true
            }
            16 -> {
                // The entry is in the user's preferred speed unit and is converted back before it
                // is stored. Unparsable text stores 0, which the id 15 binder shows as an empty
                // field.
                val speed = newValue.toString().toFloatOrNull()?.let {
                    presenter.unitFormatter.fromPreferredSpeed(it.toDouble()).toFloat()
                } ?: 0.0f
                presenter.settings.speedSetting().set(speed)
                return true
            }
            19 -> {
                // Same as id 16 for the alternate speed. Here a stored 0 is shown empty by the id
                // 18 binder.
                val speedAlt = newValue.toString().toFloatOrNull()?.let {
                    presenter.unitFormatter.fromPreferredSpeed(it.toDouble()).toFloat()
                } ?: 0.0f
                presenter.settings.speedSettingAlt().set(speedAlt)
                return true
            }
            21 -> {
                presenter.settings.fuelConsumptionSetting().set(newValue.toString().toIntOrNull() ?: -1)
                return true
            }
            23 -> {
                // The value is cast directly, so it must be a Boolean; any other type throws
                // ClassCastException.
                presenter.settings.autoTrackingSetting.set(newValue as Boolean)
                return true
            }
            else -> {
                // Every unlisted id lands here and also requires a Boolean value.
                presenter.settings.trackingSetting.set(newValue as Boolean)
                return true
            }
        }
    }

    override fun onActivityResult(result: Boolean) {
        // When the permission is granted, this runs the same precondition chain as click id 0.
        // When it is denied, a long toast is shown.
        if (result) {
            val presenter = this.fragment.tripSettingsPresenter
            presenter.precondition.firstElement().`as`(AutoDispose.autoDisposable(presenter.disposeScope())).subscribe(FunctionBridge(PresenterCallback(presenter, 10), 0))
        } else {
            Toast.makeText(this.fragment.ctx, this.fragment.getString(2131952347), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Ids 12, 15 and 18 fill the field from stored values. The other ids only set the input type
     * and the hint.
     */
    override fun onBindEditText(editText: EditText) {
        when (actionId) {
            3 -> {
                // A number class without the decimal flag accepts whole numbers only, which fits
                // the integer parsing in onPreferenceChange.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER)
                editText.setSelectAllOnFocus(true)
                editText.hint = this.fragment.getString(2131952728,
                        this.fragment.getString(2131952639),
                        this.fragment.getString(2131951712),
                        this.fragment.getString(2131952315))
            }
            // This is the same as id 3 except that the text is not selected on focus.
            5 -> {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER)
                editText.hint = this.fragment.getString(2131952728,
                        this.fragment.getString(2131952639),
                        this.fragment.getString(2131951712),
                        this.fragment.getString(2131952315))
            }
            12 -> {
                // The decimal flag allows entries such as "1.5", which fits the float parsing of
                // id 13.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                // This hint gives the same range that id 13 clamps to in onPreferenceChange.
                editText.hint = "0.5-2.0"
                val tankFactor = this.fragment.tripSettingsPresenter.settings.tankFactor()
                // The tank factor observable is mapped and passed to the fragment, and each
                // emitted value is written into this field through EditTextLambda.
                this.fragment.observeShowFileSelection(tankFactor.asObservable().map<Any>(FunctionBridge(MappingLambda(12), 11))) { EditTextLambda(editText, 1).invoke(it) }
            }
            15 -> {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                // The hint uses the formatter's speed unit label, so it names the unit the user
                // enters.
                editText.hint = this.fragment.getString(2131952728,
                        this.fragment.tripSettingsPresenter.unitFormatter.speedUnitLabel,
                        this.fragment.getString(2131951712),
                        this.fragment.getString(2131952315))
                val presenter = this.fragment.tripSettingsPresenter
                // The stored value is shown in the user's unit; an unset (zero) value leaves the field empty
                val speed = presenter.unitFormatter.toPreferredSpeed(presenter.settings.speedSetting().get().toDouble()).toFloat()
                var text = ""
                if (speed != 0.0f) {
                    text = presenter.numberFormatter.decimalFormat(1).format(speed)
                }
                editText.setText(text)
                // Selecting all on focus means typing replaces the shown value instead of adding
                // to it.
                editText.setSelectAllOnFocus(true)
            }
            18 -> {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                editText.hint = this.fragment.getString(2131952728,
                        this.fragment.tripSettingsPresenter.unitFormatter.speedUnitLabel,
                        this.fragment.getString(2131951712),
                        this.fragment.getString(2131952315))
                val presenter = this.fragment.tripSettingsPresenter
                // This mirrors id 15 for the alternate speed setting, with the same empty field
                // for zero.
                val speedAlt = presenter.unitFormatter.toPreferredSpeed(presenter.settings.speedSettingAlt().get().toDouble()).toFloat()
                var text = ""
                if (speedAlt != 0.0f) {
                    text = presenter.numberFormatter.decimalFormat(1).format(speedAlt)
                }
                editText.setText(text)
                editText.setSelectAllOnFocus(true)
            }
            20 -> {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER)
                // This format string takes four arguments, one more than the hint used for ids 3,
                // 5, 15 and 18.
                editText.hint = this.fragment.getString(2131952730,
                        this.fragment.getString(2131952639),
                        this.fragment.getString(2131952089),
                        this.fragment.getString(2131951712),
                        this.fragment.getString(2131952315))
            }
            else -> {
                // This is the same as id 20, so every unlisted id gets this configuration.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER)
                editText.hint = this.fragment.getString(2131952730,
                        this.fragment.getString(2131952639),
                        this.fragment.getString(2131952089),
                        this.fragment.getString(2131951712),
                        this.fragment.getString(2131952315))
            }
        }
    }
}
