/*
 * Stateless provider whose get() builds a new AppModule2.InjectableHolder on every call;
 * SingletonHolder exposes one shared instance.
 */
package app.di3;

import javax.inject.Provider;

public final class BuilderProvider
  implements Provider
{
  public static final class SingletonHolder
  {
    /**
     * Java class initialization creates this instance the first time SingletonHolder is used.
     */
    public static final BuilderProvider instance = new BuilderProvider();
    
    private SingletonHolder() {}
  }
  
  @Override
  public final Object get()
  {
    AppModule2.InjectableHolder injectableHolder = new AppModule2.InjectableHolder();
    return injectableHolder;
  }
}
