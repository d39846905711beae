/*
 * Supplies AppModule services that each need exactly one upstream dependency. get() switches on
 * the index fixed at construction, reads dependencyProvider once, and casts the value to the type
 * the chosen factory takes. It then calls that factory and returns the result after a NullChecks
 * check. Indexes 0, 2, 4, 7, 10, 12, 13 and 14 each feed an IndexedProvider into a different
 * endpoint factory. The rest take an AppUser, TimeCalculator, RoomDatabaseImpl,
 * TripCoordsRepository, FirebaseAnalyticsTracker or UserVehicleBaseDao.
 */
package app.di3;

import api.IndexedProvider;

import app.analytics2.FirebaseAnalyticsTracker;
import app.dal.mapper.UserInfoProvider;
import app.firebase.tripsync.TripCoordsRepository;
import app.firebase.tripsync.TripCoordsSyncer;
import app.permission2.PermissionNodeMapper;
import app.user2.AppUser;

import client.StatsFilterState;
import client.TimeCalculator;

import analytics.AnalyticsArch;

import preconditions.NullChecks;

import endpoints.AccountEndpoint;
import endpoints.AdminEndpoint;
import endpoints.BillingEndpoint;
import endpoints.FirebaseEndpoint;
import endpoints.MotoEndpoint;
import endpoints.PaymentEndpoint;
import endpoints.ReportEndpoint;
import endpoints.TripEndpoint;

import uservehicle.UserVehicleBaseDao;

import javax.inject.Provider;

import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl;
import pl.taltaza.motolog.app.dal.room.debuglog.DebugLogDao;

public final class DependentServiceProvider
  implements Provider
{
  /**
   * Its expected type varies by index, and a mismatch makes the cast in get() throw
   * ClassCastException.
   */
  public final Provider dependencyProvider;
  public final int index;
  public final AppModule component;
  
  /**
   * Only stores the references; dependencyProvider is not queried until get() runs.
   */
  public DependentServiceProvider(AppModule moduleInstance, Provider provider, int objectId)
  {
    index = objectId;
    component = moduleInstance;
    dependencyProvider = provider;
  }
  
  @Override
  public final Object get()
  {
    // Cases 0 to 14 are handled explicitly, and 15 or any other value, negatives included, uses
    // the AppUser-to-UserInfoProvider path at the end.
    switch (index)
    {
    // Example: index 12 casts the upstream value to IndexedProvider and returns
    // providePaymentApi's PaymentEndpoint.
    case 12: 
      PaymentEndpoint obj12 = component.providePaymentApi((IndexedProvider)dependencyProvider.get());
      NullChecks.checkNotNull(obj12);
      return obj12;
    case 11: 
      UserVehicleBaseDao vehicleBaseDao = (UserVehicleBaseDao)dependencyProvider.get();
      PermissionNodeMapper dao = component.providePermissionNodeMapper(vehicleBaseDao);
      NullChecks.checkNotNull(dao);
      return dao;
    case 6: 
      // Index 6 derives a DebugLogDao from the RoomDatabaseImpl passed in.
      RoomDatabaseImpl database = (RoomDatabaseImpl)dependencyProvider.get();
      DebugLogDao obj = component.provideDebugLogDao(database);
      NullChecks.checkNotNull(obj);
      return obj;
    case 8: 
      // Index 8 and the default both read an AppUser but build different things: a TimeCalculator
      // here and a UserInfoProvider at the end.
      AppUser interceptor = (AppUser)dependencyProvider.get();
      TimeCalculator obj1 = component.provideUserInterceptor(interceptor);
      NullChecks.checkNotNull(obj1);
      return obj1;
    case 5: 
      TripCoordsRepository repository = (TripCoordsRepository)dependencyProvider.get();
      TripCoordsSyncer obj2 = component.provideTripCoordRepository(repository);
      NullChecks.checkNotNull(obj2);
      return obj2;
    // Indexes 9 and 3 both turn a TimeCalculator into a StatsFilterState, but through
    // provideDefaultHttpClient and provideHttpClient respectively, so swapping the indexes changes
    // which factory runs.
    case 9: 
      TimeCalculator interceptor1 = (TimeCalculator)dependencyProvider.get();
      StatsFilterState obj3 = component.provideDefaultHttpClient(interceptor1);
      NullChecks.checkNotNull(obj3);
      return obj3;
    case 1: 
      FirebaseAnalyticsTracker tracker1 = (FirebaseAnalyticsTracker)dependencyProvider.get();
      AnalyticsArch obj4 = component.provideAnalytics(tracker1);
      NullChecks.checkNotNull(obj4);
      return obj4;
    case 7: 
      IndexedProvider httpClient = (IndexedProvider)dependencyProvider.get();
      FirebaseEndpoint obj5 = component.provideFirebaseApi(httpClient);
      NullChecks.checkNotNull(obj5);
      return obj5;
    case 10: 
      MotoEndpoint obj6 = component.provideMotologApi((IndexedProvider)dependencyProvider.get());
      NullChecks.checkNotNull(obj6);
      return obj6;
    case 0: 
      IndexedProvider httpClient1 = (IndexedProvider)dependencyProvider.get();
      AccountEndpoint obj7 = component.provideAccountApi(httpClient1);
      NullChecks.checkNotNull(obj7);
      return obj7;
    case 2: 
      AdminEndpoint obj8 = component.provideAdminApi((IndexedProvider)dependencyProvider.get());
      NullChecks.checkNotNull(obj8);
      return obj8;
    case 4: 
      IndexedProvider httpClient2 = (IndexedProvider)dependencyProvider.get();
      BillingEndpoint obj9 = component.provideBillingApi(httpClient2);
      NullChecks.checkNotNull(obj9);
      return obj9;
    case 14: 
      IndexedProvider httpClient3 = (IndexedProvider)dependencyProvider.get();
      TripEndpoint obj10 = component.provideTripApi(httpClient3);
      NullChecks.checkNotNull(obj10);
      return obj10;
    case 13: 
      IndexedProvider httpClient4 = (IndexedProvider)dependencyProvider.get();
      ReportEndpoint obj13 = component.provideReportApi(httpClient4);
      NullChecks.checkNotNull(obj13);
      return obj13;
    case 3: 
      TimeCalculator interceptor2 = (TimeCalculator)dependencyProvider.get();
      StatsFilterState obj11 = component.provideHttpClient(interceptor2);
      NullChecks.checkNotNull(obj11);
      return obj11;
    }
    // any other index
    AppUser user = (AppUser)dependencyProvider.get();
    UserInfoProvider provider = component.provideUserInfoProvider(user);
    NullChecks.checkNotNull(provider);
    return provider;
  }
}
