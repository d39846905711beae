/*
 * Serves two separate roles selected by the kind field: as a Provider it builds a
 * BillEditPresenter for kind 1, while kinds 0 and 4 fail in get(), and as a ViewBinding it holds
 * the views of one inflated screen whose root is a CoordinatorLayout. The four constructors only
 * store their arguments into the same eleven Object fields, so the meaning of a field depends on
 * kind; get() casts the fields back to Provider and getRoot() casts rootView to a layout type.
 * inflate() is the entry point for the binding role: it looks up each required child view, fails
 * on the first missing one, and builds a kind 2 instance.
 */
package app.tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import dagger.Lazy;

import javax.inject.Provider;

import app.bill.BillRepository;
import app.bill.edit.BillEditPresenter;
import app.callbacks2.AttachmentActions;
import app.ui.TagSubjectStore;
import app.ui.ItemEditViewModel;
import app.fuel.UnitFormatter;
import app.fuel.PreferenceStore;
import app.analytics2.PhotoStore;
import app.analytics2.FirebaseAnalyticsTracker;
import app.userroles.VehicleRolesViewModel;
import app.factories.PermissionRepository;
import app.tripmode.TripModeRepository;
import app.stats.VehiclePresenter;
import app.repo.TripRepository;
import app.tags.TagFormatter;
import app.di.factory.TripReportRepository;
import app.user2.AuthStateHolder;
import vehicle.VehicleRepository;
import dagger.internal.DelegateFactory;
import providers.LazyProviders;
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache;
import pl.taltaza.motolog.app.ui.common.NumberFormatCache;

public final class ViewBindingFactory implements Provider, ViewBinding {
    /**
     * 0, 1 and 4 are fixed by the three Provider constructors; the view constructor stores
     * whatever its caller passes, and inflate passes 2.
     */
    public final int kind;
    /**
     * Typed Object because, depending on kind, these fields hold Providers or Views; in kind 1
     * rootView supplies the VehicleRolesViewModel, in the view role it is the layout root.
     */
    public final Object rootView;
    public final Object contextProvider;
    public final Object firstProvider;
    public final Object thirdProvider;
    public final Object fourthProvider;
    public final Object fifthProvider;
    public final Object sixthProvider;
    public final Object seventhProvider;
    public final Object secondProvider;
    public final Object eighthProvider;
    public final Object ninthProvider;

    public final Object get() {
        switch (this.kind) {
            case 0:
                // The Dagger component that built kinds 0 and 4 is gone; component.Graph builds TripCoordinator
                // and TripReportFactory from their @Inject constructors, so no instance of these kinds is made.
                throw new IllegalStateException("kind 0 factory: TripCoordinator is built by component.Graph");
            case 1:
                // Providers are resolved in a fixed order, contextProvider, then thirdProvider
                // through ninthProvider, then rootView, and passed to the constructor in that
                // order; each call builds a new presenter.
                BillRepository billRepository = (BillRepository) ((Provider) this.contextProvider).get();
                AttachmentActions attachmentActions = (AttachmentActions) ((Provider) this.thirdProvider).get();
                TagSubjectStore tagSubjectStore = (TagSubjectStore) ((Provider) this.fourthProvider).get();
                UnitFormatter unitFormatter = (UnitFormatter) ((Provider) this.fifthProvider).get();
                ItemEditViewModel itemEditViewModel = (ItemEditViewModel) ((Provider) this.sixthProvider).get();
                PhotoStore photoStore = (PhotoStore) ((Provider) this.seventhProvider).get();
                FirebaseAnalyticsTracker firebaseAnalyticsTracker = (FirebaseAnalyticsTracker) ((Provider) this.eighthProvider).get();
                NumberFormatCache numberFormatCache = (NumberFormatCache) ((Provider) this.ninthProvider).get();
                BillEditPresenter billEditPresenter = new BillEditPresenter(billRepository, attachmentActions, tagSubjectStore, unitFormatter, itemEditViewModel, photoStore, firebaseAnalyticsTracker, numberFormatCache, (VehicleRolesViewModel) ((Provider) this.rootView).get());
                // permissionDao and currentVehicleHolder are not constructor arguments, so they
                // are set right after construction from firstProvider and secondProvider, before
                // the presenter is returned.
                billEditPresenter.permissionDao = (PermissionRepository) ((Provider) this.firstProvider).get();
                billEditPresenter.currentVehicleHolder = (VehiclePresenter) ((Provider) this.secondProvider).get();
                return billEditPresenter;
            default:
                // Every kind other than 0 and 1 reaches this branch, so calling get() on a view
                // binding made by inflate throws as well.
                throw new IllegalStateException("kind 4 factory: TripReportFactory is built by component.Graph");
        }
    }

    @Override
    public final View getRoot() {
        // Meaningful only for the view role: for a Provider kind rootView holds a Provider and the
        // cast throws ClassCastException. Kind 2, which inflate builds, returns the
        // CoordinatorLayout root; any other kind expects a ConstraintLayout.
        switch (this.kind) {
            case 2:
                return (CoordinatorLayout) this.rootView;
            default:
                return (ConstraintLayout) this.rootView;
        }
    }

    /**
     * Kind 0 constructor. The DelegateFactory parameters land in rootView, firstProvider and
     * secondProvider, the fields that get() reads through DelegateFactory.
     */
    public ViewBindingFactory(DelegateFactory delegateProvider, Provider provider, DelegateFactory delegateProvider2, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, DelegateFactory delegateProvider3, Provider provider7, Provider provider8) {
        // Java picks this overload only when arguments one, three and nine are statically typed
        // DelegateFactory; all-Provider arguments pick the kind 1 constructor instead.
        this.kind = 0;
        this.rootView = delegateProvider;
        this.contextProvider = provider;
        this.firstProvider = delegateProvider2;
        this.thirdProvider = provider2;
        this.fourthProvider = provider3;
        this.fifthProvider = provider4;
        this.sixthProvider = provider5;
        this.seventhProvider = provider6;
        this.secondProvider = delegateProvider3;
        this.eighthProvider = provider7;
        this.ninthProvider = provider8;
    }

    public ViewBindingFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11) {
        // Provider arguments nine to eleven fill rootView, firstProvider and secondProvider, the
        // three that get() reads last.
        this.kind = 1;
        this.contextProvider = provider;
        this.thirdProvider = provider2;
        this.fourthProvider = provider3;
        this.fifthProvider = provider4;
        this.sixthProvider = provider5;
        this.seventhProvider = provider6;
        this.eighthProvider = provider7;
        this.ninthProvider = provider8;
        this.rootView = provider9;
        this.firstProvider = provider10;
        this.secondProvider = provider11;
    }

    /**
     * Kind 4 constructor. Its two DelegateFactory arguments go to rootView and firstProvider, so
     * the TripReportFactory branch can resolve one and wrap the other as a Lazy.
     */
    public ViewBindingFactory(Provider provider, DelegateFactory delegateProvider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, DelegateFactory delegateProvider2, Provider provider7, Provider provider8, Provider provider9) {
        // Chosen when arguments two and eight are statically typed DelegateFactory; argument
        // eleven lands in secondProvider.
        this.kind = 4;
        this.contextProvider = provider;
        this.rootView = delegateProvider;
        this.thirdProvider = provider2;
        this.fourthProvider = provider3;
        this.fifthProvider = provider4;
        this.sixthProvider = provider5;
        this.seventhProvider = provider6;
        this.firstProvider = delegateProvider2;
        this.eighthProvider = provider7;
        this.ninthProvider = provider8;
        this.secondProvider = provider9;
    }

    public ViewBindingFactory(ViewGroup viewGroup, View view, View button, TextView editText, View group, View imageView, TextView editText2, TextView button2, TextView textView, View recyclerView, View mapView, int kind) {
        // Views go into the Provider-named fields in parameter order: viewGroup in rootView, the
        // second view in firstProvider, the button in secondProvider and so on, with the kind
        // taken from the caller.
        this.kind = kind;
        this.rootView = viewGroup;
        this.firstProvider = view;
        this.secondProvider = button;
        this.contextProvider = editText;
        this.thirdProvider = group;
        this.fourthProvider = imageView;
        this.fifthProvider = editText2;
        this.sixthProvider = button2;
        this.seventhProvider = textView;
        this.eighthProvider = recyclerView;
        this.ninthProvider = mapView;
    }

    public static ViewBindingFactory inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and attachToRoot false, so the root comes back detached; the
        // cast below throws ClassCastException if the layout root is not a CoordinatorLayout.
        View inflate = layoutInflater.inflate(2131558562, (ViewGroup) null, false);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) inflate;
        // missingId is moved to each ID just before that ID is looked up, so when a lookup returns
        // null the exception below names the absent view; if the button lookup fails, for example,
        // missingId is 2131362513 and the message names that resource.
        int missingId = 2131362512;
        // The LinearLayout here, and the Toolbar and CardView further down, are only checked for
        // presence; none of them is stored in the binding.
        if ((LinearLayout) ViewBindings.findChildViewById(inflate, 2131362512) != null) {
            missingId = 2131362513;
            Button button = (Button) ViewBindings.findChildViewById(inflate, 2131362513);
            if (button != null) {
                missingId = 2131362514;
                EditText editText = (EditText) ViewBindings.findChildViewById(inflate, 2131362514);
                if (editText != null) {
                    missingId = 2131362515;
                    Group group = (Group) ViewBindings.findChildViewById(inflate, 2131362515);
                    if (group != null) {
                        missingId = 2131362516;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, 2131362516);
                        if (imageView != null) {
                            missingId = 2131362517;
                            EditText editText2 = (EditText) ViewBindings.findChildViewById(inflate, 2131362517);
                            if (editText2 != null) {
                                missingId = 2131362518;
                                Button button2 = (Button) ViewBindings.findChildViewById(inflate, 2131362518);
                                if (button2 != null) {
                                    missingId = 2131362519;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131362519);
                                    if (textView != null) {
                                        missingId = 2131362521;
                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, 2131362521);
                                        if (recyclerView != null) {
                                            missingId = 2131362522;
                                            MapView mapView = (MapView) ViewBindings.findChildViewById(inflate, 2131362522);
                                            if (mapView != null) {
                                                missingId = 2131363288;
                                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(inflate, 2131363288);
                                                if (toolbar != null) {
                                                    missingId = 2131363289;
                                                    CardView cardView = (CardView) ViewBindings.findChildViewById(inflate, 2131363289);
                                                    if (cardView != null) {
                                                        // The root is passed both as rootView and as the
                                                        // second view, and the kind is 2, so getRoot()
                                                        // returns this CoordinatorLayout.
                                                        return new ViewBindingFactory(coordinatorLayout, coordinatorLayout, button, editText, group, imageView, editText2, button2, textView, recyclerView, mapView, 2);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the ID is turned into its resource name for
        // the message, and a NullPointerException is thrown.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}
