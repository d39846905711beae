/*
 * Builds AppModule services that each take two upstream dependencies, with one class covering
 * every index. The index given at construction picks one AppModule factory in get(). That call
 * reads firstProvider and then secondProvider, casts both values to the types the factory takes,
 * and returns the factory's result after a NullChecks check. Indexes 2, 3, 5, 6, 7, 8 and the
 * default take a LazyFirebaseDatabaseHolder and a UserInfoProvider, while 0, 1 and 4 take other
 * pairs.
 */
package app.di3;

import android.content.Context;

import app.dal.mapper.UserInfoProvider;
import app.data.gasstation.VehicleGasStationPropCodec;
import app.data.gasstation.VehicleTorraTroCodec;
import app.report.TripReportDefNode;
import app.user.identity.LazyFirebaseDatabaseHolder;
import app.user2.AppUser;

import fill.sync.FillMapper;

import client.StatsFilterState;
import client.TimeCalculator;

import preconditions.NullChecks;

import entries.EntryRepository;

import javax.inject.Provider;

import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl;
import pl.taltaza.motolog.common.model.trip.TripStorageAdapter;

import sync.tripmode.TripModeKeyMapper;

public final class ContextServiceProvider
  implements Provider
{
  /**
   * Each provider's meaning depends on the index, and the pair must yield the types the selected
   * case casts to, or get() throws ClassCastException.
   */
  public final Provider secondProvider;
  public final Provider firstProvider;
  public final int index;
  public final AppModule component;
  
  /**
   * Only stores the collaborators; no provider is queried until get() runs.
   */
  public ContextServiceProvider(AppModule moduleInstance, Provider provider1, Provider provider2, int objectId)
  {
    index = objectId;
    component = moduleInstance;
    firstProvider = provider1;
    secondProvider = provider2;
  }
  
  @Override
  public final Object get()
  {
    // Example: index 3 fetches a LazyFirebaseDatabaseHolder and a UserInfoProvider and returns
    // provideVehicleGasStationPropCodec(holder, provider), while index 9 or an unlisted value such
    // as -1 reaches the VehicleTorraTroCodec path at the end.
    switch (index)
    {
    // Index 8 builds a TripReportDefNode from the database holder and the user info provider.
    case 8: 
      LazyFirebaseDatabaseHolder authInterceptor = (LazyFirebaseDatabaseHolder)firstProvider.get();
      UserInfoProvider storageManager = (UserInfoProvider)secondProvider.get();
      TripReportDefNode obj15 = component.provideTripReportDefNode(authInterceptor, storageManager);
      NullChecks.checkNotNull(obj15);
      return obj15;
    // Index 0 expects an AppUser from the first provider and a String from the second.
    case 0: 
      AppUser authInterceptor1 = (AppUser)firstProvider.get();
      String obj = (String)secondProvider.get();
      TimeCalculator obj1 = component.provideAuthInterceptor(authInterceptor1, obj);
      NullChecks.checkNotNull(obj1);
      return obj1;
    case 3: 
      LazyFirebaseDatabaseHolder authInterceptor3 = (LazyFirebaseDatabaseHolder)firstProvider.get();
      UserInfoProvider storageManager4 = (UserInfoProvider)secondProvider.get();
      VehicleGasStationPropCodec obj2 = component.provideVehicleGasStationPropCodec(authInterceptor3, storageManager4);
      NullChecks.checkNotNull(obj2);
      return obj2;
    case 5: 
      LazyFirebaseDatabaseHolder tripModel = (LazyFirebaseDatabaseHolder)firstProvider.get();
      UserInfoProvider tripMode = (UserInfoProvider)secondProvider.get();
      EntryRepository obj8 = component.provideEntryRepository(tripModel, tripMode);
      NullChecks.checkNotNull(obj8);
      return obj8;
    // The Context is read before the TimeCalculator, because Java evaluates arguments left to
    // right.
    case 1: 
      StatsFilterState obj4 = component.provideCachedHttpClient((Context)firstProvider.get(), (TimeCalculator)secondProvider.get());
      NullChecks.checkNotNull(obj4);
      return obj4;
    case 6: 
      LazyFirebaseDatabaseHolder databaseHolder = (LazyFirebaseDatabaseHolder)firstProvider.get();
      UserInfoProvider storageManager2 = (UserInfoProvider)secondProvider.get();
      TripStorageAdapter tripStorageAdapter = component.provideTripModel(databaseHolder, storageManager2);
      NullChecks.checkNotNull(tripStorageAdapter);
      return tripStorageAdapter;
    // Index 4 pairs a Context with an AppUser, unlike the holder-and-provider pairs its neighbours
    // use.
    case 4: 
      Context context = (Context)firstProvider.get();
      AppUser context1 = (AppUser)secondProvider.get();
      RoomDatabaseImpl obj5 = component.provideRoomDatabase(context, context1);
      NullChecks.checkNotNull(obj5);
      return obj5;
    case 2: 
      LazyFirebaseDatabaseHolder roomDatabase = (LazyFirebaseDatabaseHolder)firstProvider.get();
      UserInfoProvider storageManager3 = (UserInfoProvider)secondProvider.get();
      FillMapper obj6 = component.provideFillMapper(roomDatabase, storageManager3);
      NullChecks.checkNotNull(obj6);
      return obj6;
    case 7: 
      LazyFirebaseDatabaseHolder roomDatabase1 = (LazyFirebaseDatabaseHolder)firstProvider.get();
      UserInfoProvider storageManager5 = (UserInfoProvider)secondProvider.get();
      TripModeKeyMapper obj7 = component.provideTripModeKeyMapper(roomDatabase1, storageManager5);
      NullChecks.checkNotNull(obj7);
      return obj7;
    }
    // any other index
    LazyFirebaseDatabaseHolder authInterceptor2 = (LazyFirebaseDatabaseHolder)firstProvider.get();
    UserInfoProvider storageManager1 = (UserInfoProvider)secondProvider.get();
    VehicleTorraTroCodec obj3 = component.provideVehicleTorraTroCodec(authInterceptor2, storageManager1);
    NullChecks.checkNotNull(obj3);
    return obj3;
  }
}
