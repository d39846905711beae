/*
 * Binds the trip details layout's views into typed fields. inflate builds the tree and passes the
 * root to bind. bind casts the root to CoordinatorLayout, then finds six children by ID in a fixed
 * order, returning a binding or throwing for the first ID that is absent. The map view, its
 * controls and info panels, the toolbar, the trip list and the end statistics label are then
 * reached through the fields.
 */
package pl.taltaza.motolog.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import pl.taltaza.motolog.app.R;

/** View binding of res/layout/fragment_trip_details.xml. */
public final class FragmentTripDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView endStatistics;

  @NonNull
  public final LinearLayout mapControls;

  @NonNull
  public final FrameLayout mapInfo;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView tripList;

  private FragmentTripDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull TextView endStatistics,
      @NonNull LinearLayout mapControls, @NonNull FrameLayout mapInfo, @NonNull MapView mapView,
      @NonNull Toolbar toolbar, @NonNull RecyclerView tripList) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.endStatistics = endStatistics;
    this.mapControls = mapControls;
    this.mapInfo = mapInfo;
    this.mapView = mapView;
    this.toolbar = toolbar;
    this.tripList = tripList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout parameters, and the root is attached below. This
    // way the inflated root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.fragment_trip_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripDetailsBinding bind(@NonNull View rootView) {
    // Left unassigned until the first lookup. Every break happens after it is set, so the
    // exception always names the lookup that failed.
    int id;
    missingId: {
      // coordinator is the root itself, so coordinator and getRoot() return the same object. This
      // cast runs before any lookup, so a root of another type throws ClassCastException instead
      // of the missing-view exception.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.end_statistics;
      TextView endStatistics = ViewBindings.findChildViewById(rootView, id);
      if (endStatistics == null) {
        break missingId;
      }

      id = R.id.map_controls;
      LinearLayout mapControls = ViewBindings.findChildViewById(rootView, id);
      if (mapControls == null) {
        break missingId;
      }

      id = R.id.map_info;
      FrameLayout mapInfo = ViewBindings.findChildViewById(rootView, id);
      if (mapInfo == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trip_list;
      RecyclerView tripList = ViewBindings.findChildViewById(rootView, id);
      if (tripList == null) {
        break missingId;
      }

      return new FragmentTripDetailsBinding((CoordinatorLayout) rootView, coordinator,
          endStatistics, mapControls, mapInfo, mapView, toolbar, tripList);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. For
    // example, a missing toolbar gives a name ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
