/*
 * Dagger factory that supplies AccountStorage by delegating to AppModule.provideAccountStorage and
 * holding only the module.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.dal.AccountStorage;

public final class AppModule_ProvideAccountStorageFactory implements Factory<AccountStorage> {
  private final AppModule module;

  public AppModule_ProvideAccountStorageFactory(AppModule module) {
    this.module = module;
  }

  /**
   * The module is called again on every get, so any sharing comes from the module or the
   * component. A null return throws NullPointerException.
   */
  @Override
  public AccountStorage get() {
    return Preconditions.checkNotNull(
        module.provideAccountStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountStorage> create(AppModule module) {
    return new AppModule_ProvideAccountStorageFactory(module);
  }
}
