/*
 * Builds context-dependent objects from an AppModule2. Each get() fetches a Context from the
 * supplied provider and passes it to the factory the index selects: 0 gives provideMemoryCache's
 * LongValueWrapper, and any other index gives providePackageInfo's result.
 */
package app.di3;

import android.content.Context;

import javax.inject.Provider;

import preconditions.NullChecks;

public final class ContextProvider
  implements Provider
{
  public final Provider contextProvider;
  public final int index;
  public final AppModule2 component;
  
  public ContextProvider(AppModule2 moduleInstance, Provider provider, int index)
  {
    this.index = index;
    component = moduleInstance;
    contextProvider = provider;
  }
  
  @Override
  public final Object get()
  {
    switch (index)
    {
    case 0: 
      LongValueWrapper obj = component.provideMemoryCache((Context)contextProvider.get());
      NullChecks.checkNotNull(obj);
      return obj;
    }
    // any other index; returned without a null check
    Object obj1 = component.providePackageInfo((Context)contextProvider.get());
    return obj1;
  }
}
