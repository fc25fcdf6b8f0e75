package com.tallerio.application.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FontNameProvider implements Factory<String> {
  private final ViewModule module;

  public FontNameProvider(ViewModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideFontName(module);
  }

  /**
   * DaggerViewComponent.getFontName() calls this statically, so no provider object is needed; a null
   * font name throws.
   */
  public static String provideFontName(ViewModule instance) {
    return Preconditions.checkNotNull(instance.getFontName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
