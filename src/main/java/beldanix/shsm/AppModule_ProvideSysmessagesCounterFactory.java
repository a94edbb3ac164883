/*
 * Dagger factory for SysmessagesCounter. It forwards each request to
 * AppModule.provideSysmessagesCounter on the stored module.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.notify.SysmessagesCounter;

public final class AppModule_ProvideSysmessagesCounterFactory
    implements Factory<SysmessagesCounter> {
  private final AppModule module;

  public AppModule_ProvideSysmessagesCounterFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached here, and the provider method runs on every call. If it returns null,
   * checkNotNull throws NullPointerException instead of injecting null.
   */
  @Override
  public SysmessagesCounter get() {
    return Preconditions.checkNotNull(
        module.provideSysmessagesCounter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SysmessagesCounter> create(AppModule module) {
    return new AppModule_ProvideSysmessagesCounterFactory(module);
  }
}
