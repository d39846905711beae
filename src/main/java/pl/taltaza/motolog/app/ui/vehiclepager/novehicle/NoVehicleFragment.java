/*
 * Placeholder page the vehicle pager shows when there are no vehicles. onCreateView inflates and
 * binds its rows, turns clicks on the example row into exampleLoader.loadExample() and clicks on
 * the new-vehicle row into an editVehicle call with no vehicle, and hides the account row. The
 * click subscriptions are bound to the lifecycle, and their errors are logged.
 */
package pl.taltaza.motolog.app.ui.vehiclepager.novehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import pl.taltaza.android.arch.base.BaseFragment;
import pl.taltaza.android.arch.base.component.BaseComponent;
import pl.taltaza.android.arch.data.DataManager;
import pl.taltaza.android.arch.rx.RxHelper;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.dagger.components.ui.InjectorComponent;
import pl.taltaza.motolog.app.utils.AppNavigator;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public class NoVehicleFragment extends BaseFragment {
	@Inject AppNavigator navigator;
    @Inject DataManager dataManager;
    @Inject ExampleLoader exampleLoader;

	@Bind(R.id.llStartUpAddExample) LinearLayout llStartUpAddExample;
	@Bind(R.id.llStartUpAddNewVehicle) LinearLayout llStartUpAddNewVehicle;
	@Bind(R.id.llStartUpAddAccount) LinearLayout llStartUpAddAccount;
    
    /**
     * The arguments are an empty Bundle, since the fragment takes no parameters.
     */
    public static NoVehicleFragment newInstance() {
		NoVehicleFragment result = new NoVehicleFragment();
		Bundle args = new Bundle();
		result.setArguments(args);
		return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.no_vehicle_fragment, container, false);
		ButterKnife.bind(this, layoutView);
		
		// The click streams can only be made after ButterKnife has bound the rows, so they follow
		// the bind call.
		com.jakewharton.rxbinding2.view.RxView.clicks(llStartUpAddExample)
                .compose(this.<Object>bindToLifecycle())
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object __) {
						exampleLoader.loadExample();
					}
				}, RxHelper.logErrors(RxHelper.LogConfig.of("")));

		com.jakewharton.rxbinding2.view.RxView.clicks(llStartUpAddNewVehicle)
                .compose(this.<Object>bindToLifecycle())
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object __) {
						// The cast gives null a static type so the call resolves to the
						// Vehicle-taking editVehicle.
						navigator.editVehicle(getActivity(), (Vehicle) null);
					}
				}, RxHelper.logErrors(RxHelper.LogConfig.of("")));

		// The account row is hidden every time the view is created, whatever the state.
		llStartUpAddAccount.setVisibility(View.GONE);
		return layoutView;
	}

	@Override
	public void inject(BaseComponent component) {
		((InjectorComponent) component).inject(this);
	}
}
