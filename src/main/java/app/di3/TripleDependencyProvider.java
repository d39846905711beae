/*
 * Builds AppModule mappers that need three upstream values. get() reads firstProvider,
 * secondProvider and thirdProvider in that order, casts them, and passes them to the factory
 * chosen by the index. Index 0 gives a RecurrenceRepository, 1 gives a ReminderNodeMapper, and any
 * other index gives a VehicleNodeMapper. Each result is checked by NullChecks before it is
 * returned.
 */
package app.di3;

import app.dal.mapper.FieldSelector;
import app.dal.mapper.UserInfoProvider;
import app.permission2.PermissionNodeMapper;
import app.reminder2.ReminderNodeMapper;
import app.user.identity.LazyFirebaseDatabaseHolder;
import recurrence.RecurrenceRepository;
import vehicle.sync.VehicleNodeMapper;

import javax.inject.Provider;

import preconditions.NullChecks;

public final class TripleDependencyProvider
  implements Provider
{
  public final Provider secondProvider;
  public final Provider firstProvider;
  /**
   * Its expected type depends on the index: a FieldSelector for indexes 0 and 1 and a
   * PermissionNodeMapper otherwise, and a wrong type makes the cast fail with ClassCastException.
   */
  public final Provider thirdProvider;
  public final int index;
  public final AppModule component;
  
  /**
   * Only stores the providers; nothing is fetched until get() runs.
   */
  public TripleDependencyProvider(AppModule moduleInstance, Provider provider1, Provider provider2, Provider provider3, int objectId)
  {
    index = objectId;
    component = moduleInstance;
    firstProvider = provider1;
    secondProvider = provider2;
    thirdProvider = provider3;
  }
  
  @Override
  public final Object get()
  {
    switch (index)
    {
    case 0: 
      LazyFirebaseDatabaseHolder provider3 = (LazyFirebaseDatabaseHolder)firstProvider.get();
      UserInfoProvider userInfoProvider2 = (UserInfoProvider)secondProvider.get();
      FieldSelector obj2 = (FieldSelector)thirdProvider.get();
      RecurrenceRepository obj3 = component.provideRecurrenceRepository(provider3, userInfoProvider2, obj2);
      NullChecks.checkNotNull(obj3);
      return obj3;
    case 1: 
      LazyFirebaseDatabaseHolder userInfoProvider8 = (LazyFirebaseDatabaseHolder)firstProvider.get();
      UserInfoProvider userInfoProvider = (UserInfoProvider)secondProvider.get();
      FieldSelector obj = (FieldSelector)thirdProvider.get();
      ReminderNodeMapper obj1 = component.provideSignedRequestFactory(userInfoProvider8, userInfoProvider, obj);
      NullChecks.checkNotNull(obj1);
      return obj1;
    }
    // any other index
    LazyFirebaseDatabaseHolder provider = (LazyFirebaseDatabaseHolder)firstProvider.get();
    UserInfoProvider storageManager = (UserInfoProvider)secondProvider.get();
    PermissionNodeMapper permissionMapper = (PermissionNodeMapper)thirdProvider.get();
    VehicleNodeMapper obj6 = component.provideVehicleNodeMapper(provider, storageManager, permissionMapper);
    NullChecks.checkNotNull(obj6);
    return obj6;
  }
}
