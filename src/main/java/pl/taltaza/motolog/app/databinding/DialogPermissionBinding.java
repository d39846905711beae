/*
 * Groups the sharing dialog's eleven views under one root LinearLayout so that the dialog can
 * reach them as named fields. Unlike the other bindings, this one has no inflate or bind: the
 * caller finds every view and passes it in, and getRoot returns the root it was given.
 */
package pl.taltaza.motolog.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of res/layout/dialog_permission.xml (the sharing dialog, which looks its views up
 * itself and hands them to this constructor).
 */
public final class DialogPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton noPermissionRadioButton;

  @NonNull
  public final RadioGroup permissionRadioGroup;

  @NonNull
  public final CheckBox assignLicenseCheckBox;

  @NonNull
  public final CheckBox hideEntriesAfterAnyCheckBox;

  @NonNull
  public final AppCompatSpinner hideEntriesAfterHoursSpinner;

  @NonNull
  public final CheckBox hideOtherUsersEntriesCheckBox;

  @NonNull
  public final CheckBox hideReportsCheckBox;

  @NonNull
  public final CheckBox hideVehicleStatisticsCheckBox;

  @NonNull
  public final EditText emailEntryView;

  @NonNull
  public final ImageButton accountsButton;

  @NonNull
  public final ImageButton contactsButton;

  public DialogPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton noPermissionRadioButton, @NonNull RadioGroup permissionRadioGroup,
      @NonNull CheckBox assignLicenseCheckBox, @NonNull CheckBox hideEntriesAfterAnyCheckBox,
      @NonNull AppCompatSpinner hideEntriesAfterHoursSpinner,
      @NonNull CheckBox hideOtherUsersEntriesCheckBox, @NonNull CheckBox hideReportsCheckBox,
      @NonNull CheckBox hideVehicleStatisticsCheckBox, @NonNull EditText emailEntryView,
      @NonNull ImageButton accountsButton, @NonNull ImageButton contactsButton) {
    this.rootView = rootView;
    this.noPermissionRadioButton = noPermissionRadioButton;
    this.permissionRadioGroup = permissionRadioGroup;
    this.assignLicenseCheckBox = assignLicenseCheckBox;
    this.hideEntriesAfterAnyCheckBox = hideEntriesAfterAnyCheckBox;
    this.hideEntriesAfterHoursSpinner = hideEntriesAfterHoursSpinner;
    this.hideOtherUsersEntriesCheckBox = hideOtherUsersEntriesCheckBox;
    this.hideReportsCheckBox = hideReportsCheckBox;
    this.hideVehicleStatisticsCheckBox = hideVehicleStatisticsCheckBox;
    this.emailEntryView = emailEntryView;
    this.accountsButton = accountsButton;
    this.contactsButton = contactsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout given to the constructor, not a fresh lookup.
    return rootView;
  }
}
