package pl.taltaza.motolog.app.ui.common.listfragment;

import Q4.s_2;

import app.billing.BillingListenerFactory;
import contract.AutoModeContract;
import app.factories.PermissionRepository;
import app.fuel.ActivityNavigator;
import app.functions.MapFunctions;
import app.ui.listactions.SelectableAdapter;
import app.ui.listactions.SelectableItem;

import f5.B_2;
import f5.G_2;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.HashSet;
import java.util.UUID;

import javax.inject.Inject;

import pl.taltaza.android.arch.dagger.BaseActivity;
import pl.taltaza.android.arch.dagger.BaseFragment;
import pl.taltaza.motolog.app.ui.common.BaseSpinnerPresenter;
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultTagPredicate;
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionRelays;
import pl.taltaza.motolog.common.dal.Model;

/**
 * List screen whose exit guard requests selections, tagged per resume so that only its own results
 * are acted on.
 */
public abstract class BaseListFragment<M extends Model & AutoModeContract, MD extends SelectableItem> extends BaseFragment {
    @Inject
    ActivityNavigator preferences;
    @Inject
    SelectionRelays exitHandler;
    @Inject
    PermissionRepository tracker;

    public abstract SelectableAdapter actionModeState();

    public abstract BaseSpinnerPresenter createExitGuard();

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // The guard is added to the activity's lifecycle listeners each time the activity is
        // created.
        baseActivity.lifecycleListeners.add(createExitGuard());
    }

    @Override
    public void onResume() {
        super.onResume();
        // random tag shared by the request consumer and the result filter below
        String uuid = UUID.randomUUID().toString();
        HashSet hashSet = new HashSet();
        createExitGuard();
        hashSet.add(createExitGuard().events);
        s_2 observeOn = s_2.B(hashSet).z(Y4.a_2.a, Integer.MAX_VALUE).I(r5.a_2.c).F(S4.a_2.a());
        Lifecycle lifecycle = getLifecycle();
        // This subscription and the one below receive the fragment lifecycle. Since onResume runs
        // on every return to the screen, each resume subscribes again with a fresh tag.
        observeOn.e(H4.c_2.a(new J4.b(lifecycle))).a(new ResultConsumer(this, uuid, 0));
        SelectionRelays selectionRelays = this.exitHandler;
        // Only selections carrying this resume's tag pass, so results requested by an earlier
        // resume or another fragment are ignored.
        s_2 observable = new G_2(new G_2(new B_2(selectionRelays.selections, new ResultTagPredicate(uuid, 2), 0), new MapFunctions(20), 2), new BillingListenerFactory(8), 2);
        observable.e(H4.c_2.a(new J4.b(getLifecycle()))).a(new VehicleGroupConsumer(this));
    }
}
