/*
 * Supplies the Service the module received in its constructor. The activity component caches it
 * with DoubleCheck, and a null Service fails in provideService with NullPointerException.
 */
package com.tallerio.application.injection;

import com.tallerio.application.network.api.Service;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceProvider implements Factory<Service> {
  private final AppModule module;

  public ServiceProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Service get() {
    return provideService(module);
  }

  public static ServiceProvider create(AppModule module) {
    return new ServiceProvider(module);
  }

  public static Service provideService(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.getService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
