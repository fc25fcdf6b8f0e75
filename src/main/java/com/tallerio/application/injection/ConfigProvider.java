package com.tallerio.application.injection;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProvider implements Factory<Bus> {
  private final AppModule module;

  public ConfigProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    return provideBus(module);
  }

  public static ConfigProvider create(AppModule module) {
    return new ConfigProvider(module);
  }

  /**
   * Fails with NullPointerException for a null bus; DoubleCheck in the component keeps the
   * first value returned.
   */
  public static Bus provideBus(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.getBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
