/*
 * Wraps fragment_import_column's root together with its two input fields and their layouts.
 * inflate builds the tree, and the constructor looks the four views up by id, so there is no
 * separate bind. The root is kept as a plain View and is never cast.
 */
package app.zentavel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputLayout;
import pl.taltaza.android.arch.ui.widget.ShowAllAutoCompleteTextView;
import pl.taltaza.motolog.app.R;

/** The binding of layout fragment_import_column: a field's column picker and its own-value input. */
public final class FragmentImportColumnBinding implements ViewBinding {
  @NonNull public final View container;
  @NonNull public final ShowAllAutoCompleteTextView valueView;
  @NonNull public final TextInputLayout nameLayout;
  @NonNull public final ShowAllAutoCompleteTextView customView;
  @NonNull public final TextInputLayout customLayout;

  private FragmentImportColumnBinding(@NonNull View container) {
    this.container = container;
    // The field names differ from the ids: valueView and nameLayout are columnInput and
    // columnInputLayout, and customView and customLayout are fieldInput and fieldInputLayout.
    this.valueView = container.findViewById(R.id.columnInput);
    this.nameLayout = container.findViewById(R.id.columnInputLayout);
    this.customView = container.findViewById(R.id.fieldInput);
    this.customLayout = container.findViewById(R.id.fieldInputLayout);
  }

  @Override
  @NonNull
  public View getRoot() {
    return container;
  }

  @NonNull
  public static FragmentImportColumnBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.fragment_import_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentImportColumnBinding(root);
  }
}
