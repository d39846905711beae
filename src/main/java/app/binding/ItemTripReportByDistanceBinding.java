/*
 * Binds the by-distance rate row to its three edit fields, its checkbox and its remove button.
 * inflate creates the row and hands it to bind. bind looks up the views in a fixed order and
 * builds the binding only when all five are found. The constructor is private, so every instance
 * passes that check.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.taltaza.motolog.app.R;

/** The binding of item_trip_report_by_distance (the fiscal screen's by-distance rate row), as generated. */
public final class ItemTripReportByDistanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText daysEdit;

  @NonNull
  public final EditText rateEdit;

  @NonNull
  public final EditText conEdit;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView removeButton;

  private ItemTripReportByDistanceBinding(@NonNull LinearLayout rootView, @NonNull EditText daysEdit,
      @NonNull EditText rateEdit, @NonNull EditText conEdit, @NonNull CheckBox checkbox,
      @NonNull ImageView removeButton) {
    this.rootView = rootView;
    this.daysEdit = daysEdit;
    this.rateEdit = rateEdit;
    this.conEdit = conEdit;
    this.checkbox = checkbox;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripReportByDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the row takes the parent's layout params without being added twice.
    View root = inflater.inflate(R.layout.item_trip_report_by_distance, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, where parent must be non-null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripReportByDistanceBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a failed lookup it still holds the missing
    // view's id.
    int id = R.id.days_edit;
    EditText daysEdit = ViewBindings.findChildViewById(rootView, id);
    if (daysEdit != null) {
      id = R.id.rate_edit;
      EditText rateEdit = ViewBindings.findChildViewById(rootView, id);
      if (rateEdit != null) {
        id = R.id.con_edit;
        EditText conEdit = ViewBindings.findChildViewById(rootView, id);
        if (conEdit != null) {
          // The checkbox is looked up under ignore_prev_checkbox but exposed as checkbox.
          id = R.id.ignore_prev_checkbox;
          CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
          if (checkbox != null) {
            id = R.id.remove_button;
            ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
            if (removeButton != null) {
              // The cast assumes the layout's root is a LinearLayout; any other root throws
              // ClassCastException.
              return new ItemTripReportByDistanceBinding((LinearLayout) rootView, daysEdit, rateEdit,
                  conEdit, checkbox, removeButton);
            }
          }
        }
      }
    }
    // Reached when any lookup fails, since the nested ifs stop at the first missing view. For
    // example, if days_edit and rate_edit are found but con_edit is not, id is still con_edit and
    // the message names it. The checkbox and button are then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the full resource name that getResourceName returns for the missing
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
