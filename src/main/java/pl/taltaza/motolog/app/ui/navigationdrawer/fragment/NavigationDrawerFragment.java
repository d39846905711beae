/*
 * Builds and drives the navigation drawer panel: a RecyclerView listing every DrawerItem, plus a
 * separate subscription row whose highlight follows a subscription status stream. DrawerAdapter
 * reports clicks through the DrawerItemListener callbacks, and most of them are deferred until the
 * drawer finishes closing. They do this by parking a one-shot DrawerCloseListener that the
 * ActionBarDrawerToggle's onDrawerClosed runs and then clears. The host activity must call setUp
 * with the DrawerLayout once the view exists; until then drawerLayout is null and actions run at
 * once. While the fragment is started, selections pushed by MainNavigator are mirrored into the
 * adapter.
 */
package pl.taltaza.motolog.app.ui.navigationdrawer.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import pl.taltaza.android.arch.app.BaseApplication;
import pl.taltaza.android.arch.base.BaseFragment;
import pl.taltaza.android.arch.base.component.BaseComponent;
import pl.taltaza.android.arch.executors.AppExecutors;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.core.Analytics;
import pl.taltaza.motolog.app.core.ReminderScheduler;
import pl.taltaza.motolog.app.dagger.component.screen.InjectionComponent;
import pl.taltaza.motolog.app.firebase.ErrorLogger;
import pl.taltaza.motolog.app.network.BillingEndpoint;
import pl.taltaza.motolog.app.ui.billing.MotoBillingActivity;
import pl.taltaza.motolog.app.ui.main.MainNavigator;
import pl.taltaza.motolog.app.ui.navigationdrawer.adapter.DrawerAdapter;
import pl.taltaza.motolog.app.ui.navigationdrawer.adapter.DrawerAdapter.DrawerItemListener;
import pl.taltaza.motolog.app.utils.DialogHelper;
import pl.taltaza.motolog.app.utils.Preferences;

public class NavigationDrawerFragment extends BaseFragment implements DrawerItemListener {

    @Inject
    Preferences preferences;
    /**
     * Only its isSignedOut answer is read here; when signed in, the adapter receives it both as
     * the single user in the list and as the current user.
     */
    @Inject
    AppExecutors userProvider;
    @Inject
    BillingEndpoint billingEndpoint;
    @Inject
    DialogHelper dialogHelper;
    @Inject
    MainNavigator mainNavigator;
    @Inject
    SubscriptionStatus subscriptionStatus;
    @Inject
    Analytics analytics;
    @Inject
    ReminderScheduler reminderScheduler;

    /**
     * Created only in setUp; onConfigurationChanged and onOptionsItemSelected use it without a
     * null check, so setUp must run before either is reached.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private DrawerAdapter drawerAdapter;
    private View drawerContainer;
    private ImageView subscriptionIcon;
    /**
     * Holds one pending action for the next drawer close; a new closeDrawerWith call overwrites
     * any earlier one, and onDrawerClosed clears it after running it.
     */
    private DrawerCloseListener closeListener;
    private TextView subscriptionTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.drawer_fragment, container, false);
        // The list starts with OVERVIEW selected; later selections arrive from MainNavigator once
        // onStart subscribes.
        setupDrawerList(view, DrawerItem.OVERVIEW);
        setupSubscriptionItem(view);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Mirrors navigator selections into the drawer list, with the subscription bound to the
        // fragment's lifecycle through compose(lifecycle()).
        mainNavigator.selections()
                .compose(lifecycle())
                .subscribe(this::selectItem);

    }

    private void selectItem(DrawerItem item) throws Exception {
        // drawerAdapter exists only after onCreateView, so a selection that arrives earlier is
        // dropped.
        if (drawerAdapter != null) {
            drawerAdapter.select(item);
        }
    }

    private void setupDrawerList(View view, final DrawerItem selected) {
        RecyclerView rvDrawerList = (RecyclerView) view.findViewById(R.id.rvDrawerList);
        rvDrawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDrawerList.setItemAnimator(new DefaultItemAnimator());
        rvDrawerList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Both values come from the same isSignedOut check: signed out gives a null current user
        // and an empty list, and signed in gives userProvider and a one-element list.
        AppExecutors user = userProvider.isSignedOut() ? null : userProvider;
        List<AppExecutors> users = userProvider.isSignedOut() ? Collections.emptyList() : Collections.singletonList(userProvider);
        // Every DrawerItem constant is shown, in declaration order.
        List<DrawerItem> drawerItems = Arrays.asList(DrawerItem.values());
        drawerAdapter = new DrawerAdapter(getActivity(), this, users, user, drawerItems, selected, preferences);
        rvDrawerList.setAdapter(drawerAdapter);
    }

    @Override
    public void onItemSelected(DrawerItem item) {
        // Selections go through MainNavigator.navigateTo while clicks go through openItem; both
        // wait for the drawer to close first.
        runAfterDrawerClosed(() -> navigateTo(item));
    }

    private void navigateTo(DrawerItem item) {
        mainNavigator.navigateTo(item);
    }

    @Override
    public void onItemClicked(final DrawerItem item) {
        runAfterDrawerClosed(() -> navigateToItem(item));
    }

    private void navigateToItem(DrawerItem item) {
        mainNavigator.openItem(item);
    }

    private void verifyEmail() {
        ((BaseApplication) getActivity().getApplication()).checkEmailVerified(this::handleVerificationCheck);
    }

    @Override
    public void onVerifyEmailRequested() {
        runAfterDrawerClosed(this::verifyEmail);
    }

    /**
     * Callback for BaseApplication.checkEmailVerified, returning Unit.INSTANCE because the
     * callback is typed as a Kotlin function. A verified address only shows a toast; otherwise a
     * verification mail goes to the current Firebase user, and nothing happens if no user is
     * signed in.
     */
    private Unit handleVerificationCheck(Boolean isEmailVerified) {
        if (isEmailVerified) {
            Toast.makeText(getContext(), getString(R.string.email_already_verified), Toast.LENGTH_SHORT).show();
        } else {
            java.util.Optional.ofNullable(FirebaseAuth.getInstance().getCurrentUser())
                    .ifPresent(this::sendVerification);
        }
        return Unit.INSTANCE;
    }

    private void sendVerification(FirebaseUser firebaseUser) {
        // The returned task is not awaited, so the toast appears whatever the request's later
        // outcome.
        firebaseUser.sendEmailVerification();
        Toast.makeText(getContext(), getString(R.string.email_sent), Toast.LENGTH_SHORT).show();
    }

    // Defers the action until the drawer has finished closing, if there is a drawer.
    private void runAfterDrawerClosed(Runnable runnable) {
        if (drawerLayout != null) {
            // The method reference adapts the Runnable to DrawerCloseListener, so it runs from the
            // toggle's onDrawerClosed.
            closeDrawerWith(runnable::run);
        } else {
            runnable.run();
        }
    }

    @Override
    public void onBillingRequested() {
        // Unlike the other requests, this opens the billing dialog at once, without waiting for
        // the drawer to close.
        showBilling();
    }

    @Override
    public void onHomeRequested() {
        runAfterDrawerClosed(this::navigateHome);
    }

    private void navigateHome() {
        mainNavigator.goHome();
    }

    private void showBilling() {
        dialogHelper.showBilling(getActivity());
    }

    private void setupSubscriptionItem(View view) {
        LinearLayout subscriptionDrawerItemLayout = view.findViewById(R.id.llSubscriptionDrawerItem);
        subscriptionIcon = subscriptionDrawerItemLayout.findViewById(R.id.imageView);
        subscriptionTitle = subscriptionDrawerItemLayout.findViewById(R.id.textView);
        subscriptionIcon.setImageResource(R.drawable.ic_subscription);
        // Colors come from theme attributes resolved through Preferences; the icon tint is a
        // selector keyed on the selected state that updateSubscriptionView toggles.
        subscriptionIcon.setImageTintList(ContextCompat.getColorStateList(getActivity(), preferences.resolveAttr(getActivity(), R.attr.drawer_icon_subscription_color_selector)));
        subscriptionTitle.setTextColor(ContextCompat.getColor(getContext(), preferences.resolveAttr(getActivity(), android.R.attr.textColorPrimary)));
        subscriptionDrawerItemLayout.setVisibility(View.VISIBLE);
        subscriptionDrawerItemLayout.setOnClickListener(this::onSubscriptionClicked);
        // Must come after subscriptionIcon and subscriptionTitle are assigned, since the stream
        // callback writes to both.
        loadSubscriptionState();
    }

    private void onSubscriptionClicked(View view) {
        // The activity is started only from the close callback, after the drawer has shut.
        closeDrawerWith(this::openBilling);
    }

    private void openBilling() {
        startActivity(new Intent(getActivity(), MotoBillingActivity.class));
    }

    private void loadSubscriptionState() {
        subscriptionTitle.setText(R.string.drawer_item_subscription);
        // Status is read on the io scheduler and delivered on the main thread, because
        // updateSubscriptionView touches views; errors go to ErrorLogger's consumer.
        subscriptionStatus.observe()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe(this::updateSubscriptionView, ErrorLogger.errorConsumer());
    }

    private void updateSubscriptionView(Boolean isSubscriptionValid) throws Exception {
        // A valid subscription selects the icon and colors the title with
        // subscription_not_present_color; an invalid one unselects it and restores the primary
        // text color first set in setupSubscriptionItem.
        if (isSubscriptionValid) {
            subscriptionIcon.setSelected(true);
            subscriptionTitle.setTextColor(ContextCompat.getColor(getContext(), preferences.resolveAttr(getActivity(), R.attr.subscription_not_present_color)));
        } else {
            subscriptionIcon.setSelected(false);
            subscriptionTitle.setTextColor(ContextCompat.getColor(getContext(), preferences.resolveAttr(getActivity(), android.R.attr.textColorPrimary)));
        }
    }


    @Override
    public void inject(BaseComponent component) {
        ((InjectionComponent) component).inject(this);
    }


    /**
     * Returns true only when a drawer is open at the start edge and a close was started on
     * drawerContainer.
     */
    public boolean closeDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(drawerContainer);
            return true;
        }
        return false;
    }

    private boolean closeDrawerWith(DrawerCloseListener closeListener) {
        // Stored before closing so that the toggle's onDrawerClosed can find it.
        this.closeListener = closeListener;
        return closeDrawer();
    }

    public void setUp(int containerViewId, final DrawerLayout drawerLayout) {
        // containerViewId is looked up in the activity, not in this fragment's view, so the drawer
        // panel must already be in the activity layout.
        this.drawerContainer = getActivity().findViewById(containerViewId);
        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The refresh and the pending action run even when the fragment is no longer
                // added; only the options menu update is skipped then.
                drawerAdapter.refresh();
                if (closeListener != null) {
                    closeListener.onDrawerClosed();
                    // Cleared after running, so each closeDrawerWith call fires its action at most
                    // once.
                    closeListener = null;
                }
                if (!isAdded()) {
                    return;
                }

                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (!isAdded()) {
                    return;
                }

                getActivity().invalidateOptionsMenu();
            }
        };

        // Posted to the DrawerLayout's queue so that syncState runs after the current layout pass
        // and reads the drawer's settled state.
        this.drawerLayout.post(this::syncDrawerState);

        // The toggle also acts as the drawer listener, which is how its onDrawerClosed and
        // onDrawerOpened overrides get called.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }


    private void syncDrawerState() {
        drawerToggle.syncState();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the item that opens or closes the drawer; any other item falls
        // through to the base handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Single-method callback held in closeListener; runAfterDrawerClosed adapts a Runnable to it.
     */
    private interface DrawerCloseListener {
        void onDrawerClosed();
    }

}
