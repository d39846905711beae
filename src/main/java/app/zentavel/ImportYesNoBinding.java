/*
 * Binds import_yes_no's text and spinner over a LinearLayout root. inflate builds the tree and
 * passes it to bind. BindingFactories calls it with attach set to false for the import list.
 */
package app.zentavel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import pl.taltaza.motolog.app.R;

/** The binding of layout import_yes_no: a yes/no word of the imported file and its answer picker. */
public final class ImportYesNoBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView payload;
  /**
   * Despite its name, this is a Spinner, and its view id is also secondLayout.
   */
  @NonNull public final Spinner secondLayout;

  private ImportYesNoBinding(@NonNull LinearLayout rootView, @NonNull TextView payload, @NonNull Spinner secondLayout) {
    this.rootView = rootView;
    this.payload = payload;
    this.secondLayout = secondLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportYesNoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row itself rather than parent. The addView below attaches it only
    // when asked.
    View root = inflater.inflate(R.layout.import_yes_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportYesNoBinding bind(@NonNull View rootView) {
    // Casts the root to LinearLayout and the payload view to TextView.
    return new ImportYesNoBinding((LinearLayout) rootView, rootView.findViewById(R.id.payload), rootView.findViewById(R.id.secondLayout));
  }
}
