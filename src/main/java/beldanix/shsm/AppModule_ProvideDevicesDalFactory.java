/*
 * Dagger factory for DevicesDal. Its get delegates straight to AppModule.provideDevicesDal.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.dal.DevicesDal;

public final class AppModule_ProvideDevicesDalFactory implements Factory<DevicesDal> {
  private final AppModule module;

  public AppModule_ProvideDevicesDalFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Delegates on each call with no caching, so each get may build a new DevicesDal. A null return
   * throws NullPointerException.
   */
  @Override
  public DevicesDal get() {
    return Preconditions.checkNotNull(
        module.provideDevicesDal(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DevicesDal> create(AppModule module) {
    return new AppModule_ProvideDevicesDalFactory(module);
  }
}
