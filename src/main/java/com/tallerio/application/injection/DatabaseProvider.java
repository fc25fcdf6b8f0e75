/*
 * Supplies the LeafletDatabase through the module's provideDatabase, which passes the application
 * context to LeafletDatabase.getInstance. The activity component wraps this factory in
 * SingleCheck, so get runs once per component.
 */
package com.tallerio.application.injection;

import com.tallerio.application.database.LeafletDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseProvider implements Factory<LeafletDatabase> {
  private final AppModule module;

  public DatabaseProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public LeafletDatabase get() {
    return provideDatabase(module);
  }

  public static DatabaseProvider create(AppModule module) {
    return new DatabaseProvider(module);
  }

  public static LeafletDatabase provideDatabase(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
