/*
 * Shows a pager with one page per vehicle ID, or a single placeholder page when there are none,
 * plus a circle indicator, and keeps the chosen page in step with SelectedVehicleStore.
 * onCreateView inflates and binds the views, starts in the loading state and writes the selected
 * ID to the store whenever the user changes page. onStart subscribes to the store's ID list,
 * rebuilding the adapter when the list changes and selecting a newly added vehicle, and to its
 * selected index, moving the indicator there. Both subscriptions are bound to the lifecycle.
 */
package pl.taltaza.motolog.app.ui.vehiclepager;

import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.taltaza.android.arch.base.BaseFragment;
import pl.taltaza.android.arch.base.component.BaseComponent;
import pl.taltaza.android.arch.rx.RxHelper;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.dagger.components.ui.InjectorComponent;
import pl.taltaza.motolog.app.data.AppSchedulers;
import pl.taltaza.motolog.app.data.vehicle.VehicleStore;
import pl.taltaza.motolog.app.repository.VehicleRepository;
import pl.taltaza.motolog.app.ui.vehiclepager.novehicle.NoVehicleFragment;
import pl.taltaza.motolog.app.ui.vehiclepager.vehicle.VehicleFragment;
import pl.taltaza.motolog.app.utils.AppNavigator;

public class VehiclePagerFragment extends BaseFragment {
	/**
	 * Null until the first ID list arrives; each change of the list replaces it with a new adapter
	 * rather than updating it.
	 */
	private VehiclePagerAdapter pagerAdapter;
	private View rootView;
	
	@Inject VehicleRepository vehicleRepository;
	@Inject SharedPreferences preferences;
	@Inject VehicleStore vehicleStore;

	@Inject AppNavigator navigator;
	@Inject SelectedVehicleStore selectedVehicleStore;

	@Bind(R.id.pbProgressBar) ProgressBar pbProgressBar;
	@Bind(R.id.viewPager) ViewPager viewPager;
	@Bind(R.id.llCirclePageIndicatorWrapper) LinearLayout llCirclePageIndicatorWrapper;
	@Bind(R.id.cpiCirclePageIndicatorWrapper) CirclePageIndicator cpiCirclePageIndicatorWrapper;

	@Override
	public void inject(BaseComponent component) {
		((InjectorComponent) component).inject(this);
	}

	public static VehiclePagerFragment newInstance() {
		VehiclePagerFragment result = new VehiclePagerFragment();
		Bundle args = new Bundle();
		result.setArguments(args);
		return result;
	}
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.vehicle_pager_fragment, container, false);
		ButterKnife.bind(this, rootView);
		// The progress bar stays until the first ID list is handled in onStart.
		setLoading(true);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				timber.log.Timber.d("onPageSelected: %d", Integer.valueOf(position));
				// Maps the page position to an ID through a copy of the current adapter's list.
				selectedVehicleStore.setSelectedVehicleId(pagerAdapter.getVehicleIds().get(position));
			}
		});
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		timber.log.Timber.d("onStart: %s", this);
		// Subscribed on the io scheduler but handled on the main thread, since the handler
		// replaces the adapter and changes views.
		selectedVehicleStore.vehicleIds()
                .compose(this.<List<String>>bindToLifecycle())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<String>>() {
					@Override
					public void accept(List<String> vehicleIds) throws Exception {
						// Rebuild the pager only when the vehicle list really changed
						if (pagerAdapter == null ||
								viewPager.getAdapter() != pagerAdapter ||
								pagerAdapter.getVehicleIds().size() != vehicleIds.size() ||
								!pagerAdapter.getVehicleIds().containsAll(vehicleIds) ||
								!pagerAdapter.getVehicleIds().equals(vehicleIds)) {

							// Empty on the first build, so the new-vehicle selection below is
							// skipped then.
							List<String> previousIds = new ArrayList<>();
							if (pagerAdapter != null) {
								previousIds = pagerAdapter.getVehicleIds();
							}

							pagerAdapter = new VehiclePagerAdapter(getChildFragmentManager());
							pagerAdapter.setVehicleIds(vehicleIds);
							viewPager.setAdapter(pagerAdapter);
							// The indicator is pointed at the pager again so it follows the new
							// adapter.
							cpiCirclePageIndicatorWrapper.setViewPager(viewPager);
							pagerAdapter.notifyDataSetChanged();

							setLoading(false);

							String selectedVehicleId = selectedVehicleStore.getSelectedVehicleId();

							// A newly added vehicle becomes the selected one
							List<String> newItems = new ArrayList<>(pagerAdapter.getVehicleIds());
							// Example: previous [a, b], now [a, b, c]; removeAll leaves [c] and c
							// becomes selected. A removal or an unchanged count keeps the stored
							// selection.
							if (previousIds.size() > 0 && newItems.size() > previousIds.size()) {
								newItems.removeAll(previousIds);
								selectedVehicleId = newItems.get(0);
							}
							// If the selected ID is not in the list, neither the page nor the
							// store is changed.
							if (vehicleIds.contains(selectedVehicleId)) {
								int vehicleIndex = vehicleIds.indexOf(selectedVehicleId);
								cpiCirclePageIndicatorWrapper.setCurrentItem(vehicleIndex);
								selectedVehicleStore.setSelectedVehicleId(selectedVehicleId);
							}
						}
					}
				}, AppSchedulers.errorConsumer());

		// Index values are ignored until an adapter exists or when they are past its last page,
		// e.g. index 2 with 2 pages.
		selectedVehicleStore.selectedIndex()
                .compose(this.<Integer>bindToLifecycle())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Integer>() {
					@Override
					public void accept(Integer index) throws Exception {
						if (pagerAdapter != null && pagerAdapter.getCount() > index) {
							cpiCirclePageIndicatorWrapper.setCurrentItem(index, false);
						}
					}
				}, RxHelper.logErrors(RxHelper.LogConfig.of("")));
	}

	/**
	 * Shows either the progress bar or the pager with its indicator wrapper, never both.
	 */
	private void setLoading(boolean loading) {
		if (loading) {
			pbProgressBar.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
			llCirclePageIndicatorWrapper.setVisibility(View.GONE);
		} else {
			pbProgressBar.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			llCirclePageIndicatorWrapper.setVisibility(View.VISIBLE);
		}
	}

	// Shows a single "no vehicle" page while the list is empty
	public static class VehiclePagerAdapter extends FragmentPagerAdapter {
		/**
		 * Starts empty, so a fresh adapter shows the single placeholder page until setVehicleIds
		 * is called.
		 */
		List<String> vehicleIds = new ArrayList<>();
		
		public List<String> getVehicleIds() {
			// Returns a copy, so callers such as the removeAll in onStart cannot change the
			// adapter's list; setVehicleIds, by contrast, keeps the caller's list itself.
			return new ArrayList<>(vehicleIds);
		}

		public void setVehicleIds(List<String> vehicleIds) {
			this.vehicleIds = vehicleIds;
		}

		VehiclePagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter tags its fragments by this ID, so a vehicle keeps the same ID
			// (its String hash) across adapter rebuilds; the placeholder page uses Long.MAX_VALUE.
			return vehicleIds.isEmpty() ? Long.MAX_VALUE : vehicleIds.get(position).hashCode();
		}

		@Override
		public Fragment getItem(int position) {
			return vehicleIds.isEmpty() ? NoVehicleFragment.newInstance() : VehicleFragment.newInstance(vehicleIds.get(position));
		}

		@Override
		public int getCount() {
			// Example: [] gives 1 page (the placeholder), [a, b] gives 2.
			return vehicleIds.isEmpty() ? 1 : vehicleIds.size();
		}
	}
}
