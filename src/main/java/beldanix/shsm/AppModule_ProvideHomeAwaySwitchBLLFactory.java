/*
 * Dagger factory that supplies HomeAwaySwitchBLL by delegating to
 * AppModule.provideHomeAwaySwitchBLL, with the module as its sole field.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.bll.HomeAwaySwitchBLL;

public final class AppModule_ProvideHomeAwaySwitchBLLFactory implements Factory<HomeAwaySwitchBLL> {
  private final AppModule module;

  public AppModule_ProvideHomeAwaySwitchBLLFactory(AppModule module) {
    this.module = module;
  }

  /**
   * The module is consulted on every call, so whether callers share one instance depends on the
   * module or the component. A null result throws.
   */
  @Override
  public HomeAwaySwitchBLL get() {
    return Preconditions.checkNotNull(
        module.provideHomeAwaySwitchBLL(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeAwaySwitchBLL> create(AppModule module) {
    return new AppModule_ProvideHomeAwaySwitchBLLFactory(module);
  }
}
