/*
 * Shows a list of PermissionItem rows in a RecyclerView, each with a user id and an access level,
 * and passes a tap on a row to the view model's onPermissionClicked. The owner hands in a new list
 * through setItems and must then notify the adapter. Each bind renews the row's click
 * subscription, so a recycled holder reports the item it now shows.
 */
package pl.taltaza.motolog.app.ui.whohasaccess.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import pl.taltaza.android.arch.errors.ErrorHandlers;
import pl.taltaza.android.arch.ui.BaseActivity;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.ui.whohasaccess.viewmodel.WhoHasAccessViewModel;
import pl.taltaza.motolog.app.ui.whohasaccess.viewmodel.WhoHasAccessViewModel.PermissionItem;

public class WhoHasAccessListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount is zero until setItems is called.
     */
    private List<PermissionItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private WhoHasAccessViewModel listener;
    private BaseActivity context;

    public WhoHasAccessListAdapter(BaseActivity context,
                                   WhoHasAccessViewModel listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.whohasaccess_listitem, parent, false);
        // viewType is ignored, so every holder is a PermissionViewHolder, which makes the cast in
        // onBindViewHolder hold.
        return new PermissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPermission((PermissionViewHolder) holder, position);
    }

    public void bindPermission(PermissionViewHolder viewHolder, int position) {
        final PermissionItem item = items.get(position);
        viewHolder.tvUserId.setText(item.getUserId());
        viewHolder.tvAccessLevel.setText(item.getAccessLevel());
        // A recycled holder still has the subscription from its previous bind, and that
        // subscription's consumer captured the old item. Disposing it first keeps a tap from being
        // reported for that stale item.
        if (viewHolder.clickDisposable != null) {
            viewHolder.clickDisposable.dispose();
        }
        viewHolder.clickDisposable = RxView.clicks(viewHolder.rlView).compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        listener.onPermissionClicked(item);
                    }
                }, ErrorHandlers.consumer(ErrorHandlers.Options.of("")));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the given list itself rather than a copy, and does not notify. The caller must call
     * notifyDataSetChanged afterwards, as the fragment does.
     */
    public void setItems(List<PermissionItem> items) {
        this.items = items;
    }

    static class PermissionViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rlView)
        RelativeLayout rlView;
        @Bind(R.id.tvAccessLevel)
        TextView tvAccessLevel;
        @Bind(R.id.tvUserId)
        TextView tvUserId;
        Disposable clickDisposable;

        PermissionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
