/*
 * Turns a StatsFilterState from the upstream provider into an IndexedProvider through one of three
 * NetworkModule factories, picked by the index. Index 0 uses provideFirebaseApi, 1 uses
 * provideBackendApi, and any other index uses provideMotologApi. The upstream value is fetched on
 * every get(), and each result passes NullChecks before it is returned.
 */
package app.di3;

import api.IndexedProvider;

import client.StatsFilterState;

import javax.inject.Provider;

import preconditions.NullChecks;

public final class RepositoryProvider
  implements Provider
{
  /**
   * Must yield a StatsFilterState for every index, since all three paths cast to that type.
   */
  public final Provider dependencyProvider;
  public final int index;
  public final NetworkModule component;
  
  public RepositoryProvider(NetworkModule moduleInstance, Provider provider, int objectId)
  {
    index = objectId;
    component = moduleInstance;
    dependencyProvider = provider;
  }
  
  @Override
  public final Object get()
  {
    switch (index)
    {
    case 0: 
      StatsFilterState filterState1 = (StatsFilterState)dependencyProvider.get();
      IndexedProvider indexedProvider1 = component.provideFirebaseApi(filterState1);
      NullChecks.checkNotNull(indexedProvider1);
      return indexedProvider1;
    case 1: 
      StatsFilterState filterState = (StatsFilterState)dependencyProvider.get();
      IndexedProvider indexedProvider = component.provideBackendApi(filterState);
      NullChecks.checkNotNull(indexedProvider);
      return indexedProvider;
    }
    // any other index
    StatsFilterState filterState2 = (StatsFilterState)dependencyProvider.get();
    IndexedProvider indexedProvider2 = component.provideMotologApi(filterState2);
    NullChecks.checkNotNull(indexedProvider2);
    return indexedProvider2;
  }
}
