/*
 * Base for list screens of models that carry a vehicle id. On each resume it connects two streams
 * to their handlers. Subclasses supply the adapter holding the action mode and, through
 * createExitGuard, the presenter. Each onResume creates a fresh random tag and subscribes a
 * ResultConsumer to the presenter's action subject with that tag. It also subscribes
 * VehicleGroupConsumer to selections carrying the same tag.
 */
package pl.taltaza.motolog.app.ui.common.listfragment;

import contract.AutoModeContract;
import app.factories.PermissionRepository;
import app.fuel.ActivityNavigator;
import app.ui.listactions.SelectableAdapter;
import app.ui.listactions.SelectableItem;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionResult;
import pl.taltaza.motolog.common.dal.Model;

public abstract class BaseListFragment<M extends Model & AutoModeContract, MD extends SelectableItem> extends BaseFragment {
    @Inject
    ActivityNavigator preferences;
    @Inject
    SelectionRelays exitHandler;
    /**
     * Read by VehicleGroupConsumer to look up each vehicle's permission.
     */
    @Inject
    PermissionRepository tracker;

    /**
     * Must return the adapter whose actionMode VehicleGroupConsumer finishes after handling a
     * selection.
     */
    public abstract SelectableAdapter actionModeState();

    /**
     * Supplies the presenter that is registered as a lifecycle listener and whose action subject
     * feeds the stream in onResume.
     */
    public abstract BaseSpinnerPresenter createExitGuard();

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.getLifecycleListeners().add(createExitGuard());
    }

    @Override
    public void onResume() {
        super.onResume();
        // random tag shared by the request consumer and the result filter below
        String uuid = UUID.randomUUID().toString();
        // Observable.merge relays items from every observable in the set; with a single member it
        // simply relays that subject.
        HashSet<Observable<Object>> hashSet = new HashSet<>();
        createExitGuard();
        hashSet.add(createExitGuard().getActionSubject());
        // Subscription work runs on the io scheduler, while items are delivered on the main thread
        // so the consumers can touch views.
        Observable<Object> observeOn = Observable.merge(hashSet).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Lifecycle lifecycle = getLifecycle();
        // Subscribed in onResume, so AutoDispose disposes it at the matching pause; each resume
        // therefore has its own live subscription and tag.
        observeOn.as(AutoDispose.<Object>autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle))).subscribe(new ResultConsumer(this, uuid, 0));
        SelectionRelays selectionRelays = this.exitHandler;
        // Only selections carrying this resume's tag pass, so results requested by an earlier
        // resume or another fragment are ignored. The two mapping steps (MapFunctions kind 20,
        // BillingListenerFactory kind 8) are lost; the result's models are passed on.
        Observable<Object> observable = ((Observable<Object>) selectionRelays.selections).filter(new ResultTagPredicate(uuid, 2)).map(result -> ((SelectionResult) result).models);
        // VehicleGroupConsumer receives the models list from each SelectionResult that passed the
        // filter, and is disposed on pause like the stream above.
        observable.as(AutoDispose.<Object>autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle()))).subscribe(new VehicleGroupConsumer(this));
    }
}
