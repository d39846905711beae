/*
 * Holds typed references to the trip settings layout's coordinator root, its fragment container,
 * its progress bar and its toolbar. inflate builds the tree and passes it to bind, which finds
 * each child by id and throws a NullPointerException naming the first one missing.
 */
package pl.taltaza.motolog.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.taltaza.motolog.app.R;

/** View binding of res/layout/activity_trip_settings.xml. */
public final class ActivityTripSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout baseContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTripSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout baseContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.baseContainer = baseContainer;
    this.fragmentContainer = fragmentContainer;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trip_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripSettingsBinding bind(@NonNull View rootView) {
    // id is left unassigned here: each break follows an assignment, so id always names the view
    // that was not found when the message is built.
    int id;
    missingId: {
      // baseContainer is the root itself, cast rather than looked up, so it can never be missing;
      // a root of another type throws ClassCastException.
      CoordinatorLayout baseContainer = (CoordinatorLayout) rootView;

      // The checks run in this order, and the first absent view is the one reported: with both
      // progress_bar and toolbar missing, the message names progress_bar.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as baseContainer, so getRoot and baseContainer
      // return the same view.
      return new ActivityTripSettingsBinding((CoordinatorLayout) rootView, baseContainer,
          fragmentContainer, progressBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
