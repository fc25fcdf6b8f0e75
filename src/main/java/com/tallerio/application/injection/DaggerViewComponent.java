package com.tallerio.application.injection;

import com.squareup.otto.Bus;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerViewComponent implements ViewComponent {
  private final ViewModule module;

  private Provider<Bus> viewProvider;

  private Provider<String> fontPrefixProvider;

  private DaggerViewComponent(ViewModule module) {
    this.module = module;
    initialize(module);
  }

  private void initialize(final ViewModule module) {
    // DoubleCheck caches the first view under a lock, so getTarget() returns that same instance on
    // every call.
    this.viewProvider = DoubleCheck.provider(ViewProvider.create(module));
    // Left uncached; getNames() hands this raw provider out and callers decide when to call get().
    this.fontPrefixProvider = FontPrefixProvider.create(module);
  }

  @Override
  public String getTitle() {
    return FontNameProvider.provideFontName(module);
  }

  @Override
  public int getPosition() {
    return module.getContainerId();
  }

  @Override
  public Provider<String> getNames() {
    return fontPrefixProvider;
  }

  @Override
  public Bus getTarget() {
    return viewProvider.get();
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
