/*
 * Dependency-injection provider that builds one of eleven object kinds, picked by type, from three
 * injected providers. Each get call pulls from the dependency providers it needs and constructs a
 * new object, so nothing is cached here. Repository kinds take two constructor dependencies and
 * get the third provider, passed through LazyProviders.lazy, in firebaseDatabaseLazy; the others
 * take all three through a constructor or through fields set after construction.
 */
package app.injection;

import app.factories.PermissionRepository;
import app.fuel.ActivityNavigator;
import app.fuel.PreferenceStore;
import app.fuel.UnitFormatter;
import app.mapper.UserLocationRequestCountMapper;
import app.stats.ServiceMarker;
import app.stats.VehiclePresenter;
import app.trips.TripAutoModeRepository;
import app.theme.ThemeManager;
import app.changelog.ChangeLogManager;
import app.di4.EmailSendCall;
import app.di4.UserEmailHandler;
import app.ui.settings.DisplaySettingsItemHandler;
import app.ui.settings.DisplaySettingsPresenterApi;
import app.ui.vehicle.VehicleSummaryPresenter;
import app.callbacks2.AttachmentActions;
import app.user2.AuthStateHolder;
import app.user.identity.FirebaseRepository;
import app.prefs.SettingsStore;
import purchase.PurchaseWorkScheduler;
import license.LicenseFieldMapper;
import lorvotia.UserLocationRequestCountSerializer;
import velmevio.VelmeVioRepository;
import pl.taltaza.motolog.app.ui.common.BasePresenter;
import app.tripdao.TripDao;
import app.promocodedao.PromoCodeDao;
import app.packageinfo.PackageInfoProvider;
import app.billing.BillingEndpoint;
import app.providers.LazyProviders;

import android.content.Context;

import java.util.List;

import javax.inject.Provider;

public final class ServiceProviderFactory implements Provider {
    /**
     * Selects the branch in get: 0 to 9 have their own cases, and 10 or any other value builds a
     * VehicleSummaryPresenter.
     */
    public final int type;
    public final Provider delegate;
    public final Provider firstDependency;
    public final Provider secondDependency;

    /**
     * Argument order matters: p0, p1 and p2 become delegate, firstDependency and secondDependency,
     * and each branch casts them to fixed types, so a mismatch throws ClassCastException only when
     * get runs.
     */
    public ServiceProviderFactory(Provider p0, Provider p1, Provider p2, int type) {
        this.type = type;
        this.delegate = p0;
        this.firstDependency = p1;
        this.secondDependency = p2;
    }

    @Override
    public final Object get() {
        switch (type) {
            case 0:
                LicenseFieldMapper mapper = (LicenseFieldMapper) delegate.get();
                AuthStateHolder userProvider = (AuthStateHolder) firstDependency.get();
                FirebaseRepository repo = new LicenseRepo(mapper, userProvider);
                // The third provider is passed to LazyProviders.lazy instead of being called here,
                // and the result is set after construction.
                repo.firebaseDatabaseLazy = LazyProviders.lazy(secondDependency);
                return repo;

            // Cases 1, 3 and 4 repeat this pattern with other repositories and dependencies.
            case 1:
                UserLocationRequestCountSerializer counter = (UserLocationRequestCountSerializer) delegate.get();
                PermissionRepository permissionDao = (PermissionRepository) firstDependency.get();
                FirebaseRepository mapper2 = new UserLocationRequestCountMapper(counter, permissionDao);
                mapper2.firebaseDatabaseLazy = LazyProviders.lazy(secondDependency);
                return mapper2;

            case 2:
                // UnitFormatter is built empty and its three fields are filled afterwards, from
                // the context, settings and preference providers in that order.
                UnitFormatter formatter = new UnitFormatter();
                formatter.context = (Context) delegate.get();
                formatter.preferences = (SettingsStore) firstDependency.get();
                formatter.rxPref = (PreferenceStore) secondDependency.get();
                return formatter;

            case 3:
                TripDao tripDao = (TripDao) delegate.get();
                // The second dependency here is a plain String from its provider.
                String key = (String) firstDependency.get();
                FirebaseRepository repo2 = new TripAutoModeRepository(tripDao, key);
                repo2.firebaseDatabaseLazy = LazyProviders.lazy(secondDependency);
                return repo2;

            case 4:
                PromoCodeDao promoCodeDao = (PromoCodeDao) delegate.get();
                AuthStateHolder provider = (AuthStateHolder) firstDependency.get();
                FirebaseRepository repo3 = new VelmeVioRepository(promoCodeDao, provider);
                repo3.firebaseDatabaseLazy = LazyProviders.lazy(secondDependency);
                return repo3;

            case 5:
                Context context2 = (Context) delegate.get();
                SettingsStore preferenceStore = (SettingsStore) firstDependency.get();
                List theme = (List) secondDependency.get();
                // The list from the third provider is passed straight to ThemeManager.
                return new ThemeManager(context2, preferenceStore, theme);

            case 6:
                return new UserEmailHandler((Context) delegate.get(),
                                            (EmailSendCall) firstDependency.get(),
                                            (AuthStateHolder) secondDependency.get());

            case 7:
                return new ChangeLogManager((SettingsStore) delegate.get(),
                                            (ActivityNavigator) firstDependency.get(),
                                            (PackageInfoProvider) secondDependency.get());

            case 8:
                return new PurchaseWorkScheduler((AuthStateHolder) delegate.get(),
                                                 (Context) firstDependency.get(),
                                                 (BillingEndpoint) secondDependency.get());

            case 9:
                // Only the presenter API goes to the constructor; the other two dependencies are
                // set as fields afterwards, so they are still unset during construction.
                BasePresenter handler = new DisplaySettingsItemHandler((DisplaySettingsPresenterApi) delegate.get());
                handler.permissionDao = (PermissionRepository) firstDependency.get();
                handler.currentVehicleHolder = (VehiclePresenter) secondDependency.get();
                return handler;

            default:
                return new VehicleSummaryPresenter((VehiclePresenter) delegate.get(),
                                                   (AttachmentActions) firstDependency.get(),
                                                   (ServiceMarker) secondDependency.get());
        }
    }
}
