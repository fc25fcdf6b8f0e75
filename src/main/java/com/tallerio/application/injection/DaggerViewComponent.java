package com.tallerio.application.injection;

import com.squareup.otto.Bus;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerViewComponent implements ViewComponent {
  private final ViewModule module;

  private Provider<Bus> busProvider;

  private Provider<String> fontPrefixProvider;

  private DaggerViewComponent(ViewModule module) {
    this.module = module;
    initialize(module);
  }

  private void initialize(final ViewModule module) {
    // DoubleCheck caches the first bus under a lock, so getBus() returns that same instance on
    // every call.
    this.busProvider = DoubleCheck.provider(ViewProvider.create(module));
    // Left uncached; getFontPrefixProvider() hands this raw provider out and callers decide when to call get().
    this.fontPrefixProvider = FontPrefixProvider.create(module);
  }

  @Override
  public String getFontName() {
    return FontNameProvider.provideFontName(module);
  }

  @Override
  public int getContainerId() {
    return module.getContainerId();
  }

  @Override
  public Provider<String> getFontPrefixProvider() {
    return fontPrefixProvider;
  }

  @Override
  public Bus getBus() {
    return busProvider.get();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ViewModule module;

    private Builder() {}

    public ViewComponent build() {
      // Throws IllegalStateException if module(...) was never called.
      Preconditions.checkBuilderRequirement(module, ViewModule.class);
      return new DaggerViewComponent(module);
    }

    public Builder module(ViewModule module) {
      // Rejects null immediately rather than deferring the failure to build().
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
