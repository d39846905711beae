/*
 * Binds the image page layout's views into typed fields. inflate builds the view tree and hands
 * its root to bind. bind looks up four required children by ID, then either returns a binding that
 * holds them all or throws an exception naming the first ID it could not find. The root must be a
 * ConstraintLayout, because bind casts it. Callers then reach the scale image view, the two size
 * labels and the progress bar through the fields instead of repeating the lookups.
 */
package pl.taltaza.motolog.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import pl.taltaza.android.arch.ui.widget.LoadingProgressBar;
import pl.taltaza.motolog.app.R;

/** View binding of res/layout/fragment_imagepage.xml. */
public final class FragmentImagepageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fileSizeView;

  @NonNull
  public final TextView imageSizeView;

  @NonNull
  public final SubsamplingScaleImageView imageView;

  @NonNull
  public final LoadingProgressBar progressBar;

  private FragmentImagepageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fileSizeView, @NonNull SubsamplingScaleImageView imageView,
      @NonNull TextView imageSizeView, @NonNull LoadingProgressBar progressBar) {
    this.rootView = rootView;
    this.fileSizeView = fileSizeView;
    this.imageView = imageView;
    this.imageSizeView = imageSizeView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagepageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached to a container nor given layout
    // parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout parameters from parent
    // while keeping the returned view as the inflated root. With attach set to true, the inflater
    // would return parent instead, and bind would search parent as if it were the root.
    View root = inflater.inflate(R.layout.fragment_imagepage, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagepageBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up. When a lookup breaks out of the block, the exception
    // below names that view. The lookups run in this order, so the first missing ID is the one
    // reported.
    int id = R.id.file_size_view;
    missingId: {
      TextView fileSizeView = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeView == null) {
        break missingId;
      }
      id = R.id.image_view;
      SubsamplingScaleImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.image_size_view;
      TextView imageSizeView = ViewBindings.findChildViewById(rootView, id);
      if (imageSizeView == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      LoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // This cast runs only after all four lookups succeed. A root of another type therefore
      // throws ClassCastException here rather than the missing-view exception.
      return new FragmentImagepageBinding((ConstraintLayout) rootView, fileSizeView, imageView,
          imageSizeView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
