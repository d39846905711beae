/*
 * Holds the two spinners and the label of four_views, found by id under a LinearLayout root.
 * inflate creates the tree with the given inflater and hands it to bind, which can also wrap a
 * tree inflated elsewhere. BindingFactories calls inflate with attach set to false.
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

/** The binding of layout four_views: a fuel name of the imported file, its fuel type and unit pickers. */
public final class FourViewsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final Spinner first;
  @NonNull public final TextView second;
  @NonNull public final Spinner third;

  private FourViewsBinding(@NonNull LinearLayout rootView, @NonNull Spinner first, @NonNull TextView second, @NonNull Spinner third) {
    this.rootView = rootView;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FourViewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the row's own root rather than parent. addView attaches
    // it only when asked.
    View root = inflater.inflate(R.layout.four_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FourViewsBinding bind(@NonNull View rootView) {
    // The root is cast to LinearLayout. The views with ids first and third must be Spinners, and
    // second must be a TextView.
    return new FourViewsBinding((LinearLayout) rootView, rootView.findViewById(R.id.first), rootView.findViewById(R.id.second),
        rootView.findViewById(R.id.third));
  }
}
