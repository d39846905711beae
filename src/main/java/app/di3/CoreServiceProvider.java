/*
 * Supplies AppModule services that need no dependencies. The index given at construction selects
 * one of nine no-argument factory methods, and get() calls that method on every invocation and
 * checks the result with NullChecks before returning it. Indexes 0 to 7 each have their own case,
 * while 8 and any other value, negatives included, fall through to provideVehicleGasStationCodec.
 */
package app.di3;

import preconditions.NullChecks;
import app.attachment.AttachmentNodeMapper;
import app.data.gasstation.VehicleGasStationCodec;
import app.roles.UserRoleNodeMapper;
import firebase.values.AlleLioMapper;
import license.LicenseFieldMapper;
import lorvotia.UserLocationRequestCountSerializer;
import purchase.AccountRequiredCallback;
import mapping.ValueMapper;
import uservehicle.UserVehicleBaseDao;

import javax.inject.Provider;

public final class CoreServiceProvider
  implements Provider
{
  /**
   * Fixed per instance, so each distinct service needs its own CoreServiceProvider object.
   */
  public final int index;
  public final AppModule component;
  
  /**
   * Only keeps the module reference; no factory runs here.
   */
  public CoreServiceProvider(AppModule moduleInstance, int objectId)
  {
    index = objectId;
    component = moduleInstance;
  }
  
  @Override
  public final Object get()
  {
    // Example: index 4 returns provideSessionStore's AlleLioMapper, and index 7 returns the
    // UserVehicleBaseDao.
    switch (index)
    {
    case 0: 
      AccountRequiredCallback obj2 = component.provideSignInNavigator();
      NullChecks.checkNotNull(obj2);
      return obj2;
    case 1: 
      AttachmentNodeMapper obj3 = component.provideAttachmentNodeMapper();
      NullChecks.checkNotNull(obj3);
      return obj3;
    case 2: 
      LicenseFieldMapper obj4 = component.provideLicenseFieldMapper();
      NullChecks.checkNotNull(obj4);
      return obj4;
    case 3: 
      UserLocationRequestCountSerializer obj5 = component.provideUserLocationRequestCountSerializer();
      NullChecks.checkNotNull(obj5);
      return obj5;
    case 4: 
      AlleLioMapper obj6 = component.provideSessionStore();
      NullChecks.checkNotNull(obj6);
      return obj6;
    case 5: 
      ValueMapper obj7 = component.provideValueMapper();
      NullChecks.checkNotNull(obj7);
      return obj7;
    case 6: 
      UserRoleNodeMapper obj8 = component.provideUserRoleNodeMapper();
      NullChecks.checkNotNull(obj8);
      return obj8;
    case 7: 
      UserVehicleBaseDao obj9 = component.provideUserVehicleBaseDao();
      NullChecks.checkNotNull(obj9);
      return obj9;
    }
    // any other index
    VehicleGasStationCodec obj1 = component.provideVehicleGasStationCodec();
    NullChecks.checkNotNull(obj1);
    return obj1;
  }
}
