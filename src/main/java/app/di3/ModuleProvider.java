/*
 * Supplies AppModule2 services that take no arguments, with the factory chosen by the index fixed
 * at construction. get() calls the selected method, runs its result through NullChecks and returns
 * it. Indexes 0 to 6 each have a case, and 7 or any other value falls back to provideHelper's
 * UserNodeAdapter.
 */
package app.di3;

import java.util.List;

import javax.inject.Provider;

import app.permission2.TimeProvider;
import app.user.UserNodeAdapter;

import location.LocationTracker;
import preconditions.NullChecks;

import theme.Theme;

import json.JsonConverter;

import remote.RemoteDatabase;

import pl.taltaza.android.arch.dagger.Navigation;

public final class ModuleProvider
  implements Provider
{
  /**
   * Chosen once in the constructor, so separate services need separate instances.
   */
  public final int index;
  public final AppModule2 component;
  
  public ModuleProvider(AppModule2 moduleInstance, int objectId)
  {
    index = objectId;
    component = moduleInstance;
  }
  
  @Override
  public final Object get()
  {
    switch (index)
    {
    case 6: 
      // Index 6 returns the List<Theme> itself, cast to a raw List.
      List<Theme> obj = component.provideStatusList();
      NullChecks.checkNotNull(obj);
      return (List) obj;
    case 4: 
      PromoItem obj2 = component.provideGson();
      NullChecks.checkNotNull(obj2);
      return obj2;
    case 2: 
      RemoteDatabase obj3 = component.provideRemoteDatabase();
      NullChecks.checkNotNull(obj3);
      return obj3;
    case 1: 
      LocationTracker obj4 = component.provideConfig();
      NullChecks.checkNotNull(obj4);
      return obj4;
    case 0: 
      Navigation obj5 = component.provideNavigation();
      NullChecks.checkNotNull(obj5);
      return obj5;
    case 5: 
      TimeProvider obj6 = component.provideTimeProvider();
      NullChecks.checkNotNull(obj6);
      return obj6;
    case 3: 
      JsonConverter obj7 = component.provideJsonConverter();
      NullChecks.checkNotNull(obj7);
      return obj7;
    }
    // any other index
    UserNodeAdapter obj1 = component.provideHelper();
    NullChecks.checkNotNull(obj1);
    return obj1;
  }
}
