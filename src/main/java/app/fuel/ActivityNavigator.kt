/*
 * Opens the app's screens and shows its dialogs. Each method builds an Intent or a DialogFragment
 * with its arguments and hands it to the given FragmentActivity. Most entry points take a nullable
 * activity and do nothing when it is null. Edit and list screens are started for a result with
 * fixed request codes, while detail and settings screens are started plainly. Instance methods use
 * the injected context for intent targets and strings, so injection must finish before any call.
 * The companion's helpers need only the activity and can be called without a navigator.
 */
package app.fuel

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.changelog.isValidImage
import app.changelog.showSnackbarWithAction
import app.changelog.startActivitySafely
import app.options.ItemPickerDialog
import app.options.MultipleItemPickerDialog
import app.fuel.PreferenceStore
import app.trip2.TripDet
import app.user2.AppUser2
import app.ui.settings.DisplaySettingsType
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import java.io.File
import com.google.android.material.snackbar.Snackbar
import timber.log.Timber
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.ComponentHolder
import pl.taltaza.android.arch.ui.common.MessageDialog
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.bill.edit.BillEditActivity
import pl.taltaza.motolog.app.ui.bill.view.BillDetailsActivity
import pl.taltaza.motolog.app.ui.billing.MotoBillingActivity
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerFragment
import pl.taltaza.motolog.app.ui.common.datepicker.TimePickerFragment
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ConfirmDialogFragment
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionDialogFragment
import pl.taltaza.motolog.app.ui.common.inputdialog.InputDialogFragment
import pl.taltaza.motolog.app.ui.fill.edit.FillEditActivity
import pl.taltaza.motolog.app.ui.onboarding.SignInActivity
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsActivity
import pl.taltaza.motolog.app.ui.reminder.edit.ReminderEditActivity
import pl.taltaza.motolog.app.ui.report.FiscalEditActivity
import pl.taltaza.motolog.app.ui.report.TripReportEditActivity
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.app.ui.trip.edit.TripEditActivity
import pl.taltaza.motolog.app.ui.trip.view.TripDetailActivity
import pl.taltaza.motolog.app.ui.tripautomode.edit.TripAutoModeEditActivity
import pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeListActivity
import pl.taltaza.motolog.app.ui.tripmode.edit.TripModeEditActivity
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettingsActivity
import pl.taltaza.motolog.app.ui.vehicle.settings.TripDisplaySettingsActivity
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditActivity
import pl.taltaza.motolog.app.ui.whohasaccess.activity.WhoHasAccessActivity
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.reminder.Reminder
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class ActivityNavigator @Inject constructor() {

    /**
     * Names the target class of the instance methods' explicit intents and resolves their strings.
     * The activity that starts the screen always comes from the activity argument.
     */
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var preferences: SharedPreferences

    /**
     * Backs rxSharedPreferences, which reads it again on each access instead of caching it.
     */
    @Inject
    lateinit var repository: PreferenceStore

    @Inject
    lateinit var component: ComponentHolder

    /** The context the intents name their targets through. */
    fun activityContext(): Context = context

    /**
     * Called with no result code, so the caller gets no onActivityResult when sign-in ends. The
     * other methods reuse it as the fallback for anonymous users.
     */
    fun openSignIn(activity: FragmentActivity?) {
        activity?.startActivity(Intent(context, SignInActivity::class.java))
    }

    /**
     * The message is two resolved strings joined by " - ". The second string, the action label and
     * the action are the same in all three premium snackbars. Tapping the action calls
     * openMotoBilling with the non-null activity captured by let.
     */
    fun showPremiumFeatureSnackbar(activity: FragmentActivity?, coordinator: View) {
        activity?.let { a ->
            a.showSnackbarWithAction("${a.getString(2131952565)} - ${a.getString(2131952704)}", 2131952818, coordinator) {
                openMotoBilling(a)
            }
        }
    }

    /**
     * Same shape as showPremiumFeatureSnackbar; only the leading string differs.
     */
    fun showPremiumSettingSnackbar(activity: FragmentActivity?, coordinator: View) {
        activity?.let { a ->
            a.showSnackbarWithAction("${a.getString(2131952620)} - ${a.getString(2131952704)}", 2131952818, coordinator) {
                openMotoBilling(a)
            }
        }
    }

    /**
     * Same shape as the two premium snackbars above; only the leading string differs.
     */
    fun showPremiumActionSnackbar(activity: FragmentActivity?, coordinator: View) {
        activity?.let { a ->
            a.showSnackbarWithAction("${a.getString(2131951703)} - ${a.getString(2131952704)}", 2131952818, coordinator) {
                openMotoBilling(a)
            }
        }
    }

    /**
     * Anonymous users never reach the access screen: they get a short toast and then the sign-in
     * screen.
     */
    fun openWhoHasAccess(activity: FragmentActivity?, user: AppUser2, vehicleId: String) {
        if (user.anonymous) {
            Toast.makeText(activity, R.string.only_logged_in, Toast.LENGTH_SHORT).show()
            openSignIn(activity)
        } else {
            activity?.startActivity(Intent(context, WhoHasAccessActivity::class.java).apply {
                // This screen gets the vehicle's id string under EXTRA_MODEL_ID, not a Vehicle
                // object under EXTRA_VEHICLE as the other screens do.
                putExtra("EXTRA_MODEL_ID", vehicleId)
            })
        }
    }

    /**
     * The result comes back to the activity's onActivityResult with request code 15. pageId is
     * passed through unchanged as EXTRA_PAGE_ID.
     */
    fun openStats(activity: FragmentActivity?, vehicle: Vehicle, pageId: Int) {
        activity?.startActivityForResult(Intent(context, StatsActivity::class.java).apply {
            putExtra("EXTRA_VEHICLE", vehicle)
            putExtra("EXTRA_PAGE_ID", pageId)
        }, 15)
    }

    /**
     * When tripAutoMode is null, the EXTRA_MODEL extra holds null, so reading it back gives no
     * model. The result returns with request code 19.
     */
    fun openTripAutoModeEdit(activity: FragmentActivity?, vehicle: Vehicle, tripAutoMode: TripAutoMode?) {
        activity?.startActivityForResult(Intent(context, TripAutoModeEditActivity::class.java).apply {
            putExtra("EXTRA_VEHICLE", vehicle)
            putExtra("EXTRA_MODEL", tripAutoMode)
        }, 19)
    }

    /** The trip details' edit (TripFragmentCallbacks): the trip's form. */
    fun editTrip(activity: FragmentActivity?, vehicle: Vehicle, trip: Trip) = openTripEdit(activity, vehicle, trip)

    /** The delete confirm dialog, as the trip details ask it of their navigator. */
    fun showDeleteDialog(activity: FragmentActivity?, models: List<*>, tag: String) =
        ActivityNavigator.showDeleteDialog(activity, models, tag)

    /**
     * Request code 25. editTrip delegates here with a non-null trip; a null trip leaves
     * EXTRA_MODEL empty.
     */
    fun openTripEdit(activity: FragmentActivity?, vehicle: Vehicle, trip: Trip?) {
        activity?.startActivityForResult(Intent(context, TripEditActivity::class.java).apply {
            putExtra("EXTRA_VEHICLE", vehicle)
            putExtra("EXTRA_MODEL", trip)
        }, 25)
    }

    /**
     * Request code 22. A null tripMode is sent as a null EXTRA_MODEL.
     */
    fun openTripModeEdit(activity: FragmentActivity?, vehicle: Vehicle, tripMode: TripMode?) {
        activity?.startActivityForResult(Intent(context, TripModeEditActivity::class.java).apply {
            putExtra("EXTRA_VEHICLE", vehicle)
            putExtra("EXTRA_MODEL", tripMode)
        }, 22)
    }

    /**
     * Request code 24. openTripReport routes here unchanged.
     */
    fun openTripReportEdit(activity: FragmentActivity?, vehicle: Vehicle, tripReportDef: TripReportDef) {
        activity?.startActivityForResult(Intent(context, TripReportEditActivity::class.java).apply {
            putExtra("EXTRA_VEHICLE", vehicle)
            putExtra("EXTRA_MODEL", tripReportDef)
        }, 24)
    }

    /** The trip report of the vehicle: its report form. */
    fun openTripReport(activity: FragmentActivity?, vehicle: Vehicle, tripReportDef: TripReportDef) = openTripReportEdit(activity, vehicle, tripReportDef)

    /** The trip report's details: its fiscal year settings. */
    fun openTripReportDetails(activity: FragmentActivity?, vehicle: Vehicle, tripReportDef: TripReportDef) = openFiscalEdit(activity, vehicle, tripReportDef)

    /** The vehicle itself: its form. */
    fun openVehicle(activity: FragmentActivity?, vehicle: Vehicle) = openVehicleEdit(activity, vehicle)

    /**
     * Only the model is sent, with no EXTRA_VEHICLE; a null vehicle leaves the model empty.
     * Request code 1.
     */
    fun openVehicleEdit(activity: FragmentActivity?, vehicle: Vehicle?) {
        activity?.startActivityForResult(Intent(context, VehicleEditActivity::class.java).apply {
            putExtra("EXTRA_MODEL", vehicle)
        }, 1)
    }

    /**
     * A null bill is replaced by Bill.createForVehicle(vehicle, false), so the edit screen always receives a
     * model. openNewBillEdit passes true instead. Both use request code 4.
     */
    fun openBillEdit(activity: FragmentActivity?, vehicle: Vehicle, bill: Bill? = null) {
        activity?.startActivityForResult(Intent(context, BillEditActivity::class.java).apply {
            putExtra("EXTRA_VEHICLE", vehicle)
            putExtra("EXTRA_MODEL", bill ?: Bill.createForVehicle(vehicle, false))
        }, 4)
    }

    fun openNewBillEdit(activity: FragmentActivity?, vehicle: Vehicle) {
        activity?.startActivityForResult(Intent(context, BillEditActivity::class.java).apply {
            putExtra("EXTRA_VEHICLE", vehicle)
            putExtra("EXTRA_MODEL", Bill.createForVehicle(vehicle, true))
        }, 4)
    }

    /**
     * The bill is addressed by id under BILL_ID_ARG rather than sent as an object. It is started
     * without a result.
     */
    fun openBillDetails(activity: FragmentActivity?, billId: String) {
        activity?.startActivity(Intent(context, BillDetailsActivity::class.java).apply {
            putExtra("BILL_ID_ARG", billId)
        })
    }

    /**
     * Request code 3. The default null fill is sent as a null EXTRA_MODEL.
     */
    fun openFillEdit(activity: FragmentActivity?, vehicle: Vehicle, fill: Fill? = null) {
        activity?.startActivityForResult(Intent(context, FillEditActivity::class.java).apply {
            putExtra("EXTRA_VEHICLE", vehicle)
            putExtra("EXTRA_MODEL", fill)
        }, 3)
    }

    /**
     * Uses request code 24, the same as openTripReportEdit, so a result with code 24 may come from
     * either screen. openTripReportDetails routes here.
     */
    fun openFiscalEdit(activity: FragmentActivity?, vehicle: Vehicle, tripReportDef: TripReportDef) {
        activity?.startActivityForResult(Intent(context, FiscalEditActivity::class.java).apply {
            putExtra("EXTRA_VEHICLE", vehicle)
            putExtra("EXTRA_MODEL", tripReportDef)
        }, 24)
    }

    /**
     * Asks Google sign-in for an ID token bound to the web client id from resources, plus the
     * email. signOut2 builds its client from these same options.
     */
    fun createGoogleSignInOptions(): GoogleSignInOptions =
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

    /**
     * The chooser wraps the send intent, so the user picks the target app under the share title.
     * FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read uri.
     */
    fun createShareIntent(uri: Uri?, mimeType: String?): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.setType(mimeType)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return Intent.createChooser(shareIntent, context.getString(R.string.share))
    }

    /**
     * Signs out of Google, then Facebook, then Firebase. A null activity skips all three, because
     * the Google client is built from the activity.
     */
    fun signOut2(activity: FragmentActivity?) {
        activity?.let { nonNull ->
            GoogleSignIn.getClient(nonNull, createGoogleSignInOptions()).signOut()
            LoginManager.getInstance().logOut()
            FirebaseAuth.getInstance().signOut()
        }
    }

    /**
     * DisplaySettingsActivity is shared by the bill, fill and vehicle variants; only the
     * DisplaySettingsType in the model differs.
     */
    fun openBillDisplaySettings(activity: FragmentActivity?) {
        activity?.startActivity(Intent(context, DisplaySettingsActivity::class.java).apply {
            putExtra("EXTRA_MODEL", DisplaySettings(DisplaySettingsType.BILL))
        })
    }

    fun openFillDisplaySettings(activity: FragmentActivity?) {
        activity?.startActivity(Intent(context, DisplaySettingsActivity::class.java).apply {
            putExtra("EXTRA_MODEL", DisplaySettings(DisplaySettingsType.FILL))
        })
    }

    //region Notifications

    fun openChannelNotificationSettings(activity: FragmentActivity?, channelId: String?) {
        // This Settings action opens one notification channel's page, picked by the package and
        // channel id extras. The platform provides the action only from API 26.
        activity?.startActivity(Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        })
    }

    //endregion

    /** The app's preferences, as the dialogs' "don't show again" flags are kept. */
    val rxSharedPreferences: RxSharedPreferences get() = repository.rxSharedPreferences

    /** A confirm dialog with two buttons; its answer reaches ResultRelays under [tag]. */
    fun showAlertDialog(activity: FragmentActivity?, title: String, message: String, positiveText: String, negativeText: String, tag: String) {
        // tag must be passed by name because the defaulted neutralButtonTitle comes before it in
        // showConfirmDialog. The neutral button and payload are left at their defaults.
        showConfirmDialog(activity, title, message, positiveText, negativeText, tag = tag)
    }

    /**
     * Started without a result. This is where the action of each of the three premium snackbars
     * leads.
     */
    fun openMotoBilling(activity: FragmentActivity?) {
        activity?.startActivity(Intent(context, MotoBillingActivity::class.java))
    }

    /**
     * Request code 18. Only the vehicle is sent.
     */
    fun openTripAutoModeList(activity: FragmentActivity?, vehicle: Vehicle) {
        activity?.startActivityForResult(Intent(context, TripAutoModeListActivity::class.java).apply {
            putExtra("EXTRA_VEHICLE", vehicle)
        }, 18)
    }

    /**
     * Unlike the bill, fill and vehicle variants, trips use their own TripDisplaySettingsActivity,
     * though the model has the same shape.
     */
    fun openTripDisplaySettings(activity: FragmentActivity?) {
        activity?.startActivity(Intent(context, (TripDisplaySettingsActivity::class.java)).apply {
            putExtra("EXTRA_MODEL", DisplaySettings(DisplaySettingsType.TRIP))
        })
    }

    /**
     * Request code 20. Only the vehicle is sent.
     */
    fun openTripSettings(activity: FragmentActivity?, vehicle: Vehicle) {
        activity?.startActivityForResult(Intent(context, TripSettingsActivity::class.java).apply {
            putExtra("EXTRA_VEHICLE", vehicle)
        }, 20)
    }

    fun openVehicleDisplaySettings(activity: FragmentActivity?) {
        activity?.startActivity(Intent(context, DisplaySettingsActivity::class.java).apply {
            putExtra("EXTRA_MODEL", DisplaySettings(DisplaySettingsType.VEHICLE))
        })
    }

    /**
     * Request code 5. The default null reminder is sent as a null EXTRA_MODEL.
     */
    fun openReminderEdit(activity: FragmentActivity?, vehicle: Vehicle, reminder: Reminder? = null) {
        activity?.startActivityForResult(Intent(context, ReminderEditActivity::class.java).apply {
            putExtra("EXTRA_VEHICLE", vehicle)
            putExtra("EXTRA_MODEL", reminder)
        }, 5)
    }

    /**
     * Reuses showConfirmDialog with empty positive and negative titles and no neutral title. The
     * payload is passed through, and a null payload becomes an empty Bundle there.
     */
    fun showMessageDialog(activity: FragmentActivity?, navTitle: String, navMessage: String?, tag: String, payload: Bundle?) {
        showConfirmDialog(activity, navTitle, navMessage, "", "", null, tag, payload)
    }

    /**
     * Only the trip inside tripDet is sent, under EXTRA_TRIP, not the wrapper. vehicle may be null
     * and is sent as is. There is no result code.
     */
    fun openTripDetail(activity: FragmentActivity?, vehicle: Vehicle?, tripDet: TripDet) {
        activity?.startActivity(Intent(context, TripDetailActivity::class.java).apply {
            putExtra("EXTRA_VEHICLE", vehicle)
            putExtra("EXTRA_TRIP", tripDet.trip)
        })
    }

    /** The date picker over [activity], as the trip filter row's callbacks (FragmentCallback) ask it of the navigator. */
    fun showDatePicker(activity: FragmentActivity?, time: Long, tag: String) = Companion.showDatePicker(activity, time, tag)

    /**
     * These helpers use no injected field, so they work without a navigator instance. The instance
     * showDeleteDialog and showDatePicker call them by a qualified name. An unqualified call from
     * inside the class would resolve to the instance method itself and recurse.
     */
    companion object {
        /**
         * A failed request: logged, and the user sees the generic error on [view].
         */
        fun reportExceptionWithSnackbar(view: View, throwable: Throwable) {
            // Logs first, so the throwable is recorded even if the snackbar cannot be shown on
            // view.
            Timber.e(throwable)
            Snackbar.make(view, R.string.error_generic, Snackbar.LENGTH_LONG).show()
        }


        const val NO_FLAGS = 0

        // Shares several files through one ACTION_SEND_MULTIPLE chooser.
        // FileProvider.getUriForFile turns each file into a content URI using the
        // provider_authority string. It throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        fun shareFiles(activity: FragmentActivity?, files: List<File>) {
            activity?.let { a ->
                // An image MIME type is used only when every file is a valid image
                val allImages = files.all { f -> f.isValidImage() }

                val uris = files.map { f -> FileProvider.getUriForFile(a, a.getString(R.string.provider_authority), f) }
                val intent = Intent().apply {
                    action = Intent.ACTION_SEND_MULTIPLE
                    // Copied into an ArrayList because putParcelableArrayListExtra accepts only
                    // that type.
                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
                    type = if (allImages) "image/*" else "*/*"
                }
                a.startActivity(Intent.createChooser(intent, a.getString(R.string.share)))
            }
        }

        // Opens the system create-document picker with fileName as the suggested title.
        // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams. The
        // chosen URI comes back to onActivityResult with request code 29.
        fun createDocument(activity: FragmentActivity?, mimeType: String?, fileName: String) {
            activity?.startActivityForResult(Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                setType(mimeType)
                putExtra(Intent.EXTRA_TITLE, fileName)
            }, 29)
        }

        // Opens this app's system details page; the "package" URI from fromParts selects the app.
        // The three flags start the page in its own task and keep it out of recents and history.
        // Launching goes through startActivitySafely rather than startActivity.
        fun openAppSettings(activity: FragmentActivity?) {
            activity?.let { a ->
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", a.packageName, null)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                a.startActivitySafely(intent)
            }
        }

        // Title and message are resource ids here, unlike showConfirmDialog's strings.
        fun showDeleteDialog(activity: FragmentActivity?, models: List<*>, tag: String) {
            activity?.let { a ->
                val dialog = SelectionDialogFragment()
                val args = Bundle()
                args.putInt("TITLE", R.string.title_delete_items)
                args.putInt("MESSAGE", R.string.warning_delete_items)
                // The ArrayList copy makes the list Serializable, but each element must be
                // Serializable too for the arguments bundle to be written.
                args.putSerializable("MODELS", ArrayList(models))
                dialog.arguments = args
                dialog.show(a.supportFragmentManager, tag)
            }
        }

        // time is stored unchanged as a Long under DATE. The picker is shown under the caller's
        // tag.
        fun showDatePicker(activity: FragmentActivity?, time: Long, tag: String) {
            activity?.let { a ->
                val picker = DatePickerFragment()
                val args = Bundle()
                args.putLong("DATE", time)
                picker.arguments = args
                picker.show(a.supportFragmentManager, tag)
            }
        }

        // All texts are plain strings, and null titles are stored as null.
        fun showConfirmDialog(activity: FragmentActivity?, navTitle: String, navMessage: String?, positiveButtonTitle: String?, negativeButtonTitle: String?, neutralButtonTitle: String? = null, tag: String, payloadBundle: Bundle? = null) {
            activity?.let { a ->
                val confirm = ConfirmDialogFragment()
                val args = Bundle()
                args.putString("TITLE", navTitle)
                args.putString("MESSAGE", navMessage)
                args.putString("POSITIVE_BUTTON", positiveButtonTitle)
                args.putString("NEGATIVE_BUTTON", negativeButtonTitle)
                args.putString("NEUTRAL_BUTTON", neutralButtonTitle)
                // The dialog always gets a PAYLOAD bundle: the given one, or a new empty Bundle
                // when none is passed.
                args.putBundle("PAYLOAD", payloadBundle ?: Bundle())
                confirm.arguments = args
                confirm.show(a.supportFragmentManager, tag)
            }
        }

        // names is copied into an ArrayList for putStringArrayList. selections may be null and is
        // stored as given under CHECKED.
        fun showCheckboxDialog(activity: FragmentActivity?, title: String?, names: List<String?>, selections: BooleanArray?, tag: String) {
            activity?.let { a ->
                val checkboxDialog = MultipleItemPickerDialog()
                val args = Bundle()
                args.putString("TITLE", title)
                args.putStringArrayList("NAMES", ArrayList(names))
                args.putBooleanArray("CHECKED", selections)
                checkboxDialog.arguments = args
                checkboxDialog.show(a.supportFragmentManager, tag)
            }
        }

        // hour and minute are stored as separate ints; nothing here checks their range.
        fun showTimePicker(activity: FragmentActivity?, hour: Int, minute: Int, tag: String) {
            activity?.let { a ->
                val picker = TimePickerFragment()
                val args = Bundle()
                args.putInt("HOUR", hour)
                args.putInt("MINUTE", minute)
                picker.arguments = args
                picker.show(a.supportFragmentManager, tag)
            }
        }

        // Single-choice counterpart of showCheckboxDialog. tag may be null, and the fragment is
        // then shown with no tag.
        fun showListDialog(activity: FragmentActivity?, title: String?, names: List<String?>, tag: String?) {
            activity?.let { a ->
                val itemPickerDialog = ItemPickerDialog()
                val args = Bundle()
                args.putString("TITLE", title)
                args.putStringArrayList("NAMES", ArrayList(names))
                itemPickerDialog.arguments = args
                itemPickerDialog.show(a.supportFragmentManager, tag)
            }
        }

        // initialValue and inputType go to the dialog unchanged.
        fun showInputDialog(activity: FragmentActivity?, inputType: Int, initialValue: String, title: String?, message: String?, tag: String?) {
            activity?.let { a ->
                val inputDialogFragment = InputDialogFragment()
                val args = Bundle()
                args.putInt("INPUT_TYPE", inputType)
                args.putString("INITIAL_VALUE", initialValue)
                args.putString("TITLE", title)
                args.putString("MESSAGE", message)
                // The neutral button text is always stored as null, with no parameter to set it.
                args.putString("NEUTRAL_BUTTON_TEXT", null)
                inputDialogFragment.arguments = args
                inputDialogFragment.show(a.supportFragmentManager, tag)
            }
        }

        // Unlike the other dialogs, this one is always shown under the fixed
        // INFO_DIALOG_FRAGMENT_TAG rather than a caller's tag.
        fun showInfoDialog(activity: FragmentActivity?, title: String?, message: String?) {
            activity?.let { a ->
                MessageDialog.newInstance(title, message, null, null).show(a.supportFragmentManager, "INFO_DIALOG_FRAGMENT_TAG")
            }
        }
    }
}
