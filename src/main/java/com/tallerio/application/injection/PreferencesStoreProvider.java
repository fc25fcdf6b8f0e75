/*
 * Supplies the LeafletPagerPresenter by pulling the application and shared preferences from their
 * providers and passing both to the module's providePresenter. The activity component wraps this
 * factory in SingleCheck, so the two dependency providers are read only on the first get.
 */
package com.tallerio.application.injection;

import android.content.SharedPreferences;

import com.tallerio.application.TallerioApplication;
import com.tallerio.application.view.multiMagazinesSites.LeafletPagerPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesStoreProvider implements Factory<LeafletPagerPresenter> {
  private final AppModule module;

  /**
   * Kept as providers rather than values, so nothing is fetched until get runs. The component
   * caches the application provider but not the preferences provider.
   */
  private final Provider<TallerioApplication> applicationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PreferencesStoreProvider(
      AppModule module,
      Provider<TallerioApplication> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public LeafletPagerPresenter get() {
    return providePresenter(
        module, applicationProvider.get(), sharedPreferencesProvider.get());
  }

  public static PreferencesStoreProvider create(
      AppModule module,
      Provider<TallerioApplication> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesStoreProvider(module, applicationProvider, sharedPreferencesProvider);
  }

  public static LeafletPagerPresenter providePresenter(
      AppModule instance, TallerioApplication application, SharedPreferences prefs) {
    // A null presenter from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        instance.providePresenter(application, prefs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
