/*
 * Supplies shared preferences by asking the module, which delegates to the application's getPrefs.
 * It caches nothing itself and the activity component does not wrap it, so each get goes back to
 * the application. A null result throws NullPointerException.
 */
package com.tallerio.application.injection;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
  private final AppModule module;

  public SharedPreferencesProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }

  public static SharedPreferencesProvider create(AppModule module) {
    return new SharedPreferencesProvider(module);
  }

  public static SharedPreferences provideSharedPreferences(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.getSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
