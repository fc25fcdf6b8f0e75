package com.tallerio.application.injection;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewProvider implements Factory<Bus> {
  private final ViewModule module;

  public ViewProvider(ViewModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    return provideBus(module);
  }

  public static ViewProvider create(ViewModule module) {
    return new ViewProvider(module);
  }

  /**
   * Throws NullPointerException when the module was built with a null bus, so the failure shows
   * at lookup rather than at first use.
   */
  public static Bus provideBus(ViewModule instance) {
    return Preconditions.checkNotNull(instance.getBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
