/*
 * Supplies activity-level objects from an ActivityModule, with the factory chosen by the index
 * fixed at construction. Index 0 yields provideSessionState's ActivityHolder, and every other
 * index yields provideActivity's FragmentActivity. Both results go through NullChecks before they
 * are returned.
 */
package app.di3;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Provider;

import preconditions.NullChecks;

public final class ActivityProvider
  implements Provider
{
  public final int index;
  public final ActivityModule component;
  
  public ActivityProvider(ActivityModule activityModuleInstance, int objectId)
  {
    index = objectId;
    component = activityModuleInstance;
  }
  
  @Override
  public final Object get()
  {
    // Only index 0 is special, so indexes such as 1 or -5 both reach the FragmentActivity path.
    switch (index)
    {
    case 0: 
      ActivityHolder obj1 = component.provideSessionState();
      NullChecks.checkNotNull(obj1);
      return obj1;
    }
    // any other index
    FragmentActivity obj = component.provideActivity();
    NullChecks.checkNotNull(obj);
    return obj;
  }
}
