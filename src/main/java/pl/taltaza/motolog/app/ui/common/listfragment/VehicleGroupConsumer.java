/*
 * Handles a list of selected models for a list fragment. It groups the models by vehicle id and
 * asks the fragment's permission repository about each vehicle. Each group then goes to a
 * ResultConsumer in mode 1. Finally it closes any open action mode on the fragment's adapter.
 */
package pl.taltaza.motolog.app.ui.common.listfragment;

import io.reactivex.functions.Consumer;

import androidx.appcompat.view.ActionMode;

import contract.AutoModeContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.taltaza.motolog.common.dal.Model;

public final class VehicleGroupConsumer implements Consumer<Object> {
    public final BaseListFragment fragment;

    public VehicleGroupConsumer(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    // Groups the models by vehicle and handles each group with that vehicle's permission
    @Override
    public final void accept(Object models) {
        // Keys are vehicle ids, and each list keeps models in input order. For example, A(v1),
        // B(v2), C(v1) gives v1→[A, C] and v2→[B]. An empty list yields no groups, and only the
        // action mode is closed.
        Map hashMap = new HashMap();
        for (Model model : (List<Model>) models) {
            String vehicleId = ((AutoModeContract) model).getVehicleId();
            if (!hashMap.containsKey(vehicleId)) {
                hashMap.put(vehicleId, new ArrayList());
            }
            ((List) hashMap.get(vehicleId)).add(model);
        }
        // HashMap iteration order is unspecified, so groups are not dispatched in any fixed order.
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            String vehicleId = (String) entry.getKey();
            List vehicleModels = (List) entry.getValue();
            // The permission-to-Boolean step (BillingListenerFactory kind 9) is lost; deleting is
            // allowed with write access.
            this.fragment.tracker.getPermissionByVehicle(vehicleId).map(permission -> (Object) permission.isWrite()).subscribe(new ResultConsumer(this.fragment, vehicleModels, 1));
        }
        // actionMode is null when no action mode is open. Finishing runs once the lookups are
        // subscribed, not necessarily after they have emitted.
        ActionMode actionMode = this.fragment.actionModeState().actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
