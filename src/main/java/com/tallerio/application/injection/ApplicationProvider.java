/*
 * Supplies the TallerioApplication held by an AppModule as a Factory, which the activity component
 * wraps in DoubleCheck so the first instance is reused.
 */
package com.tallerio.application.injection;

import com.tallerio.application.TallerioApplication;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationProvider implements Factory<TallerioApplication> {
  private final AppModule module;

  public ApplicationProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public TallerioApplication get() {
    return provideApplication(module);
  }

  public static ApplicationProvider create(AppModule module) {
    return new ApplicationProvider(module);
  }

  /**
   * Throws NullPointerException with the given message when the module holds a null application.
   */
  public static TallerioApplication provideApplication(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
