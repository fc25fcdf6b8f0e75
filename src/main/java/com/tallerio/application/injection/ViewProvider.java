package com.tallerio.application.injection;

import d.c.a.b_2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewProvider implements Factory<b_2> {
  private final ViewModule module;

  public ViewProvider(ViewModule module) {
    this.module = module;
  }

  @Override
  public b_2 get() {
    return provideView(module);
  }

  public static ViewProvider create(ViewModule module) {
    return new ViewProvider(module);
  }

  /**
   * Throws NullPointerException when the module was built with a null view, so the failure shows
   * at lookup rather than at first use.
   */
  public static b_2 provideView(ViewModule instance) {
    return Preconditions.checkNotNull(instance.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
