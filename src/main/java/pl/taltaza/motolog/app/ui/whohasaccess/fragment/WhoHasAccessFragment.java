/*
 * Shows who has access as a list backed by WhoHasAccessListAdapter and connects the screen to
 * WhoHasAccessViewModel. The adapter is made once in onCreate and attached to the RecyclerView in
 * onCreateView. onResume then subscribes to the view model's streams for the permission list,
 * toast messages, add-people dialog requests and the collaborators limit, and also to the dialog
 * results and the button taps. Dialogs are told apart by their tag strings: the limit dialog's tag
 * is what the dialog result handler matches to open the subscription screen.
 */
package pl.taltaza.motolog.app.ui.whohasaccess.fragment;

import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import pl.taltaza.android.arch.errors.ErrorHandlers;
import pl.taltaza.android.arch.navigation.Router;
import pl.taltaza.android.arch.ui.BaseActivity;
import pl.taltaza.android.arch.base.component.BaseComponent;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.dagger.components.ui.InjectorComponent;
import pl.taltaza.android.arch.base.BaseFragment;
import pl.taltaza.motolog.app.ui.dialog.events.StartUpChecker;
import pl.taltaza.motolog.app.ui.whohasaccess.adapter.WhoHasAccessListAdapter;
import pl.taltaza.motolog.app.ui.whohasaccess.viewmodel.WhoHasAccessViewModel;
import pl.taltaza.motolog.app.ui.whohasaccess.viewmodel.WhoHasAccessViewModel.PermissionItem;
import pl.taltaza.motolog.app.utils.AppNavigator;

public class WhoHasAccessFragment extends BaseFragment {

    /**
     * Injected through inject(); the adapter also receives it as the target of row taps.
     */
    @Inject WhoHasAccessViewModel viewModel;
    @Inject
    Router router;
    @Inject
    AppNavigator dialogs;
    @Inject
    StartUpChecker dialogEvents;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    /**
     * Created in onCreate, which runs once per fragment instance, so a view recreated in
     * onCreateView reattaches the same adapter and its items.
     */
    private WhoHasAccessListAdapter adapter;

    public static WhoHasAccessFragment newInstance() {
        return new WhoHasAccessFragment();
    }

    @Override
    public void inject(BaseComponent component) {
        ((InjectorComponent) component).inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the hosting activity to be a BaseActivity, since the adapter calls its
        // bindToLifecycle for row clicks.
        this.adapter = new WhoHasAccessListAdapter(((BaseActivity) getActivity()),
                viewModel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_fab_fragment, container, false);
        // Binding must happen before recyclerView is used below, because the fields stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this, view);
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Changed rows are redrawn without the default cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(this.adapter);
        return view;
    }

    @Override
    public void onResume() {
        // Subscriptions are made on every resume, and each one is passed through
        // bindToLifecycle().
        super.onResume();
        // The list is fetched on the io scheduler and delivered on the main thread, because
        // setItems and notifyDataSetChanged touch the view.
        viewModel.permissions()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PermissionItem>>() {
                    @Override
                    public void accept(List<PermissionItem> permissions) throws Exception {
                        applyPermissions(permissions);
                    }

                    // Replaces the whole list and redraws every row; an empty list leaves the
                    // screen with no rows.
                    public void applyPermissions(List<PermissionItem> permissions) throws Exception {
                        adapter.setItems(permissions);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        showError(e);
                    }

                    // A failed load is logged, shown as a long toast and closes the hosting
                    // activity, so the user is not left on a screen whose list could not be
                    // loaded.
                    public void showError(Throwable e) throws Exception {
                        timber.log.Timber.w("Failed to retrieve permissions. Reason: %s",
                                e.getMessage());
                        Toast.makeText(getContext(),
                                getString(R.string.failed_to_retrieve_permissions),
                                Toast.LENGTH_LONG).show();
                        getActivity().finish();
                    }
                });
        viewModel.messages()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String message) throws Exception {
                        showToast(message);
                    }

                    public void showToast(String message) throws Exception {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }, ErrorHandlers.consumer(ErrorHandlers.Options.of("")));
        // Each PermissionItem emitted opens the add-people dialog for that item, under a fixed
        // fragment tag.
        viewModel.addPeopleDialogRequests()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PermissionItem>() {
                    @Override
                    public void accept(PermissionItem user) throws Exception {
                        showAddPeopleDialog(user);
                    }

                    public void showAddPeopleDialog(PermissionItem user) throws Exception {
                        AddPeopleDialogFragment.newInstance(user).show(getActivity()
                                .getSupportFragmentManager(), "ADD_PEOPLE_DIALOG_FRAGMENT_TAG");
                    }
                }, ErrorHandlers.consumer(ErrorHandlers.Options.of("")));
        viewModel.collaboratorsLimitReached()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long limit) throws Exception {
                        showLimitReachedDialog(limit);
                    }

                    // The limit is put into the message resource by String.format; for example, a
                    // limit of 5 fills its format placeholder with 5. The second button carries
                    // the subscription label, and the tag lets the result be recognised in the
                    // dialog result handler.
                    public void showLimitReachedDialog(Long limit) throws Exception {
                        dialogs.showDialog(getActivity(),
                                getString(R.string.collaborators_limit_reached_title),
                                String.format(
                                        getString(R.string.collaborators_limit_reached_message),
                                        limit),
                                getString(android.R.string.ok),
                                getString(R.string.subscription),
                                "MAX_COLLABORATORS_REACHED_DIALOG_FRAGMENT_TAG");
                    }
                });
        // Each result arrives as a string and is compared with the tag used when the limit dialog
        // was shown, so the two literals must stay identical.
        dialogEvents.dialogResults()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        onDialogEvent(s);
                    }

                    public void onDialogEvent(String s) throws Exception {
                        // Only the collaborators limit dialog leads to the subscription screen
                        if (s.equals("MAX_COLLABORATORS_REACHED_DIALOG_FRAGMENT_TAG")) {
                            dialogs.openSubscription(getActivity());
                        }
                    }
                });
        // Each tap on the floating button is passed to the view model's onAddPeopleClicked; the
        // fragment does nothing else on a tap.
        RxView.clicks(fab).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        viewModel.onAddPeopleClicked();
                    }
                }, ErrorHandlers.consumer(ErrorHandlers.Options.of("")));
    }
}
