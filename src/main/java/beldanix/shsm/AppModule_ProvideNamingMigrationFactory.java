/*
 * Dagger factory that supplies RoomsMigration by calling AppModule.provideNamingMigration. The
 * bound type is RoomsMigration, whatever the method is called.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.api.RoomsMigration;

public final class AppModule_ProvideNamingMigrationFactory implements Factory<RoomsMigration> {
  private final AppModule module;

  public AppModule_ProvideNamingMigrationFactory(AppModule module) {
    this.module = module;
  }

  /**
   * The module method runs on every call. A null RoomsMigration is turned into a
   * NullPointerException by checkNotNull.
   */
  @Override
  public RoomsMigration get() {
    return Preconditions.checkNotNull(
        module.provideNamingMigration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RoomsMigration> create(AppModule module) {
    return new AppModule_ProvideNamingMigrationFactory(module);
  }
}
