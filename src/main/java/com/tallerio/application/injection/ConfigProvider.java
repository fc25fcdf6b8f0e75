package com.tallerio.application.injection;

import d.c.a.b_2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProvider implements Factory<b_2> {
  private final AppModule module;

  public ConfigProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public b_2 get() {
    return provideConfig(module);
  }

  public static ConfigProvider create(AppModule module) {
    return new ConfigProvider(module);
  }

  /**
   * Fails with NullPointerException for a null config; DoubleCheck in the component keeps the
   * first value returned.
   */
  public static b_2 provideConfig(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.getConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
