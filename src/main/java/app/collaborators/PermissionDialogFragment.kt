/*
 * Shows the dialog for granting or editing one collaborator's permission, built from a
 * PermissionModel passed in the fragment arguments. onCreateDialog binds the layout by hand, then
 * fills the form in one of two modes. When the permission's userId has zero length, the address
 * field is editable and the contact and account pickers are shown. Otherwise the address is
 * locked, the current level and hide flags are preselected, and the licence checkbox follows a
 * live licence count. inject must run before onCreateDialog, which reads the injected fields, and
 * helper objects built with this read binding, permissionModel and userIdEmpty after
 * onCreateDialog sets them.
 */
package app.collaborators

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import app.changelog.Dependencies
import app.changelog.setVisible
import app.fuel.ActivityNavigator
import app.fuel2.LabeledValue
import pl.taltaza.motolog.app.databinding.DialogPermissionBinding
import app.permission.AssignableLicenceCounter
import app.permission.PermissionModel
import app.permission.PermissionViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.android.arch.dagger.BaseDialogFragment
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays
import pl.taltaza.motolog.common.model.licence.License
import pl.taltaza.motolog.common.model.permission.Permission

class PermissionDialogFragment : BaseDialogFragment() {

    /**
     * Set only in onCreateDialog, so reading it before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogPermissionBinding

    @Inject
    lateinit var presenter: PermissionViewModel

    @Inject
    lateinit var repository: Dependencies

    /** The input patterns (the graph's Dependencies) under the name the click listener reads. */
    val regexPatterns: Dependencies get() = repository

    @Inject
    lateinit var activityContext: FragmentActivity

    @Inject
    lateinit var vehicleRepository: ActivityNavigator

    @Inject
    lateinit var confirmationDialogPresenter: ResultRelays

    /**
     * Read from the fragment arguments at the start of onCreateDialog, and never reassigned after
     * that.
     */
    lateinit var permissionModel: PermissionModel

    /**
     * Chooses the form mode: true gives an editable address with picker buttons, and false gives a
     * locked, prefilled entry.
     */
    var userIdEmpty: Boolean = false

    /**
     * Registered in a field initializer because AndroidX only accepts result registrations made
     * before the fragment is created. The two launchers differ only in the index, 0 or 1, passed
     * to ContactPickResultCallback.
     */
    val firstLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ContactPickResultCallback(this, 0))

    val secondLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ContactPickResultCallback(this, 1))

    override fun inject(component: Any) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalArgumentException with this message when the argument is absent or is not
        // a PermissionModel.
        permissionModel = requireNotNull(arguments?.getSerializable("ARG_PERMISSION_MODEL") as? PermissionModel) { "This dialog requires ARG_PERMISSION_MODEL" }
        userIdEmpty = permissionModel.permission.userId.length == 0

        val view = layoutInflater.inflate(2131558432, null, false)
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = 0
        // Looks up each child view by id in a fixed order. The first missing view ends the block
        // with null, and missingId keeps that id for the error below. Three radio buttons are only
        // checked to exist and are not kept in the binding.
        val newBinding = run bind@{
            missingId = 2131361869
            if (ViewBindings.findChildViewById<RadioButton>(view, missingId) == null) return@bind null
            missingId = 2131361870
            if (ViewBindings.findChildViewById<RadioButton>(view, missingId) == null) return@bind null
            missingId = 2131361871
            val noPermissionRadioButton = ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@bind null
            missingId = 2131361872
            val permissionRadioGroup = ViewBindings.findChildViewById<RadioGroup>(view, missingId) ?: return@bind null
            missingId = 2131361873
            if (ViewBindings.findChildViewById<RadioButton>(view, missingId) == null) return@bind null
            missingId = 2131361874
            val assignLicenseCheckBox = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@bind null
            missingId = 2131361875
            val hideEntriesAfterAnyCheckBox = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@bind null
            missingId = 2131361876
            val hideEntriesAfterHoursSpinner = ViewBindings.findChildViewById<AppCompatSpinner>(view, missingId) ?: return@bind null
            missingId = 2131361877
            val hideOtherUsersEntriesCheckBox = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@bind null
            missingId = 2131361878
            val hideReportsCheckBox = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@bind null
            missingId = 2131361879
            val hideVehicleStatisticsCheckBox = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@bind null
            missingId = 2131361880
            val emailEntryView = ViewBindings.findChildViewById<EditText>(view, missingId) ?: return@bind null
            missingId = 2131361881
            val accountsButton = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@bind null
            missingId = 2131361882
            val contactsButton = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@bind null
            DialogPermissionBinding(
                view as LinearLayout, noPermissionRadioButton, permissionRadioGroup, assignLicenseCheckBox,
                hideEntriesAfterAnyCheckBox, hideEntriesAfterHoursSpinner, hideOtherUsersEntriesCheckBox,
                hideReportsCheckBox, hideVehicleStatisticsCheckBox, emailEntryView, accountsButton,
                contactsButton
            )
        }
        // The message carries the resource name of the first view that could not be found.
        binding = newBinding ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))

        binding.emailEntryView.setHint(R.string.permission_dialog_view_position)
        // Entries are added in enum declaration order, so a spinner position equals a HideDuration
        // ordinal, which the preselection below relies on.
        val list = HideDuration.values()
        val arrayList = ArrayList<Any>(list.size)
        for (hideDuration in list) {
            val label = hideDuration.displayStringProvider.invoke(activityContext)
            arrayList.add(LabeledValue(hideDuration.permission, label, label))
        }
        val pickerSpinnerAdapter = PickerAdapter(activityContext, android.R.layout.simple_spinner_item, arrayList, 0)
        pickerSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.hideEntriesAfterHoursSpinner.setAdapter(pickerSpinnerAdapter)
        // checkedChanges emits the current checked state as soon as it is subscribed, then each
        // later change, and every value goes to action index 1.
        RxCompoundButton.checkedChanges(binding.hideEntriesAfterAnyCheckBox).subscribe { PermissionFormUpdateAction(this, 1)(it) }
        val builder = AlertDialog.Builder(activityContext)
        if (!userIdEmpty) {
            binding.contactsButton.setVisible(false)
            binding.accountsButton.setVisible(false)
            binding.emailEntryView.isEnabled = false
            binding.emailEntryView.setText(permissionModel.displayId)
            binding.noPermissionRadioButton.visibility = View.VISIBLE
            val permission: Permission = permissionModel.permission
            // Manage is tested first, so a permission with both manage and read set still selects
            // the manage id. Without write, read alone picks its own id, and with no read either
            // the no-permission button is checked. Write without manage falls to the last id.
            val checkedId = if (permission.isManage) {
                2131361870
            } else if (!permission.isWrite) {
                if (permission.isRead) 2131361873 else 2131361871
            } else {
                2131361869
            }
            binding.permissionRadioGroup.check(checkedId)
            binding.hideVehicleStatisticsCheckBox.isChecked = permissionModel.permission.isHideVehicleStatistics
            binding.hideReportsCheckBox.isChecked = permissionModel.permission.isHideReports
            binding.hideOtherUsersEntriesCheckBox.isChecked = permissionModel.permission.isHideOtherUsersEntries
            binding.hideEntriesAfterAnyCheckBox.isChecked = permissionModel.permission.isHideEntriesAfterAny
            // Takes the first duration, in declaration order, whose permission string the
            // Permission holds. If none match, position 0 is selected, which is the 15-minute
            // entry.
            val selected = HideDuration.values().firstOrNull { permissionModel.permission.hasPermission(it.permission) }
            binding.hideEntriesAfterHoursSpinner.setSelection(selected?.ordinal ?: 0)
            builder.setTitle(2131952820)
            builder.setPositiveButton(android.R.string.ok, null)
        } else {
            binding.emailEntryView.isEnabled = true
            binding.noPermissionRadioButton.visibility = View.GONE
            // A new entry starts on the same radio id that a write permission maps to.
            binding.permissionRadioGroup.check(2131361869)
            builder.setTitle(2131952183)
            builder.setPositiveButton(2131951654, null)
            binding.contactsButton.setVisible(true)
            binding.accountsButton.setVisible(true)
            // Clicks on the contacts button go to callback index 2, and clicks on the accounts
            // button go to index 3.
            RxView.clicks(binding.contactsButton).subscribe(ContactPickResultCallback(this, 2))
            RxView.clicks(binding.accountsButton).subscribe(ContactPickResultCallback(this, 3))
        }
        // Runs after both branches, so for an owner it overrides their setup. Every radio child
        // and every checkbox is disabled, but the address field and the spinner are left as the
        // branches set them.
        if (permissionModel.permission.isOwner) {
            val childCount = binding.permissionRadioGroup.childCount
            for (i in 0 until childCount) {
                binding.permissionRadioGroup.getChildAt(i).isEnabled = false
            }
            binding.assignLicenseCheckBox.isEnabled = false
            binding.hideVehicleStatisticsCheckBox.isEnabled = false
            binding.hideReportsCheckBox.isEnabled = false
            binding.hideOtherUsersEntriesCheckBox.isEnabled = false
            binding.hideEntriesAfterAnyCheckBox.isEnabled = false
        }
        // Captured here and force-unwrapped when the show listener is built, so the fragment must
        // be attached to an activity at this point.
        val hostActivity = activity
        if (userIdEmpty) {
            binding.assignLicenseCheckBox.visibility = View.GONE
        } else {
            binding.assignLicenseCheckBox.visibility = View.VISIBLE
            binding.assignLicenseCheckBox.isChecked = permissionModel.isAssignLicense
            // combineLatest first emits once both the licence query and the user role have
            // produced a value, then again whenever either changes. Results arrive on the main
            // thread, and AutoDispose disposes the stream with the fragment lifecycle.
            val licenseRepo = presenter.licenseDao
            val license = License()
            // The query template is keyed to the signed-in user's id, so only that user's licences
            // are counted.
            license.setUserId(licenseRepo.appUserProvider.currentUser.id)
            val licenceCounters = Flowable.combineLatest(licenseRepo.observeLicenses(license), presenter.userRoleDao.getCurrentUserRole(), AssignableLicenceCounter())
            licenceCounters.toObservable().observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(lifecycle)))
                .subscribe { PermissionFormUpdateAction(this, 2)(it) }
        }
        builder.setView(binding.root)
        // A non-cancelable dialog ignores the back key and taps outside it, so only the buttons
        // close it.
        builder.setCancelable(false).setNegativeButton(android.R.string.cancel, null)
        val alertDialog = builder.create()
        // The keyboard starts hidden, and the window resizes when it opens, so the form stays
        // reachable.
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        alertDialog.setOnShowListener(ShowDialogListener(alertDialog, this, hostActivity!!))
        return alertDialog
    }

    /**
     * For a retained instance, clearing the dismiss message stops the old dialog's teardown during
     * recreation from dismissing the fragment itself.
     */
    override fun onDestroyView() {
        if (getRetainInstance()) {
            val currentDialog = dialog
            if (currentDialog != null) {
                currentDialog.setDismissMessage(null)
            }
        }
        super.onDestroyView()
    }

    /**
     * Subscribes again on every resume. A bundle with no string under the key is mapped to an
     * empty string, because RxJava 2 streams cannot carry null. Each value goes to action index 0.
     */
    override fun onResume() {
        super.onResume()
        (confirmationDialogPresenter.positiveResults as Observable<Bundle>).map { it.getString("RESULT_BUNDLE_TAG") ?: "" }
            .observeOn(AndroidSchedulers.mainThread()).bindToLifecycle()
            .subscribe { PermissionFormUpdateAction(this, 0)(it) }
    }

    companion object {}

    /**
     * Each entry pairs a permission key checked on Permission with a label built from a Context
     * when the spinner is filled. Entry order sets spinner positions.
     */
    enum class HideDuration private constructor(
        val permission: String,
        val displayStringProvider: (Context) -> String
    ) {
        /**
         * The quantity and the format argument are the same number, so the plural form matches the
         * printed value. For example, HIDE_AFTER_8H passes 8 for both.
         */
        HIDE_AFTER_15M("HIDE_ENTRIES_AFTER_15M", { context -> context.getResources().getQuantityString(R.plurals.description_22, 15, 15) }),
        HIDE_AFTER_1H("HIDE_ENTRIES_AFTER_1H", { context -> context.getResources().getQuantityString(R.plurals.description_21, 1, 1) }),
        HIDE_AFTER_8H("HIDE_ENTRIES_AFTER_8H", { context -> context.getResources().getQuantityString(R.plurals.description_21, 8, 8) }),
        HIDE_AFTER_1D("HIDE_ENTRIES_AFTER_1D", { context -> context.getResources().getQuantityString(R.plurals.description_20, 1, 1) }),
        HIDE_AFTER_1W("HIDE_ENTRIES_AFTER_1W", { context -> context.getResources().getQuantityString(R.plurals.description_25, 1, 1) }),
        HIDE_AFTER_30D("HIDE_ENTRIES_AFTER_30D", { context -> context.getResources().getQuantityString(R.plurals.description_20, 30, 30) });
    }
}
