/*
 * Builds the activity-level object graph from one AppModule. initialize wraps each provider
 * factory, and the component and inject methods read from those providers. The application, bus
 * and Service use DoubleCheck, which keeps the first value under a lock. The presenter and
 * database use SingleCheck, which keeps the first value without locking. Shared preferences is
 * unscoped. Both inject methods take the presenter from the same cached provider, so the two
 * activities receive one LeafletPagerPresenter per component. A component is obtained only through
 * Builder, given a non-null module.
 */
package com.tallerio.application.injection;

import android.content.SharedPreferences;

import com.tallerio.application.TallerioApplication;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.network.api.Service;
import com.tallerio.application.view.preferences.PrivacyManager;
import com.tallerio.application.view.multiMagazinesSites.LeafletPagerPresenter;
import com.tallerio.application.view.multiMagazinesSites.MultiMagazineActivity;
import com.tallerio.application.view.multiMagazinesSites.MultiMagazineActivityInjector;
import com.tallerio.application.view.multiMagazinesSites.TilePreviewActivity;
import com.tallerio.application.view.multiMagazinesSites.TilePreviewActivity_MembersInjector;
import com.squareup.otto.Bus;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;
import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<TallerioApplication> applicationProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<LeafletPagerPresenter> presenterProvider;

  private Provider<LeafletDatabase> databaseProvider;

  private Provider<Bus> busProvider;

  private Provider<Service> serviceProvider;

  /**
   * Created with the component rather than through a provider, so privacyManager() returns this
   * one object for the component's lifetime.
   */
  private final PrivacyManager privacyManager = new PrivacyManager();

  private DaggerActivityComponent(AppModule module) {
    initialize(module);
  }

  /**
   * Order matters: applicationProvider and sharedPreferencesProvider must be assigned before
   * presenterProvider captures them, otherwise it would hold null providers.
   */
  private void initialize(final AppModule module) {
    this.applicationProvider = DoubleCheck.provider(ApplicationProvider.create(module));
    // Unscoped. In this component the presenter is its only consumer, and because the presenter is
    // cached, preferences are read from the module only once per component.
    this.sharedPreferencesProvider = SharedPreferencesProvider.create(module);
    this.presenterProvider =
        SingleCheck.provider(
            PreferencesStoreProvider.create(
                module, applicationProvider, sharedPreferencesProvider));
    this.databaseProvider = SingleCheck.provider(DatabaseProvider.create(module));
    this.busProvider = DoubleCheck.provider(ConfigProvider.create(module));
    // the Gson binding is built but not kept
    DoubleCheck.provider(GsonProvider.create(module));
    this.serviceProvider = DoubleCheck.provider(ServiceProvider.create(module));
  }

  @Override
  public TallerioApplication getApplication() {
    return applicationProvider.get();
  }

  @Override
  public Service getService() {
    return serviceProvider.get();
  }

  @Override
  public PrivacyManager privacyManager() {
    return privacyManager;
  }

  @Override
  public void inject(MultiMagazineActivity activity) {
    injectMultiMagazineActivity(activity);
  }

  /**
   * Returns the instance for chaining; inject discards it.
   */
  private MultiMagazineActivity injectMultiMagazineActivity(MultiMagazineActivity instance) {
    // The first presenterProvider.get() across both inject methods builds the presenter from the
    // cached application and the current preferences; later calls return that same object.
    MultiMagazineActivityInjector.injectPresenter(instance, presenterProvider.get());
    MultiMagazineActivityInjector.injectDatabase(instance, databaseProvider.get());
    return instance;
  }

  @Override
  public void inject(TilePreviewActivity activity) {
    injectTilePreviewActivity(activity);
  }

  private TilePreviewActivity injectTilePreviewActivity(TilePreviewActivity instance) {
    // TilePreviewActivity receives the cached Bus through injectEventBus.
    TilePreviewActivity_MembersInjector.injectEventBus(instance, busProvider.get());
    TilePreviewActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppModule module;

    private Builder() {}

    public ActivityComponent build() {
      // Throws IllegalStateException naming AppModule when module(...) was never called.
      Preconditions.checkBuilderRequirement(module, AppModule.class);
      return new DaggerActivityComponent(module);
    }

    public Builder module(AppModule module) {
      // A null module throws NullPointerException here rather than later at build.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
