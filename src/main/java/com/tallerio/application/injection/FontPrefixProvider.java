package com.tallerio.application.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Unscoped: every get() asks the module again, so callers of DaggerViewComponent.getFontPrefixProvider() always
 * see the current getFontPrefix() value.
 */
public final class FontPrefixProvider implements Factory<String> {
  private final ViewModule module;

  public FontPrefixProvider(ViewModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideFontPrefix(module);
  }

  public static FontPrefixProvider create(ViewModule module) {
    return new FontPrefixProvider(module);
  }

  public static String provideFontPrefix(ViewModule instance) {
    return Preconditions.checkNotNull(instance.getFontPrefix(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
