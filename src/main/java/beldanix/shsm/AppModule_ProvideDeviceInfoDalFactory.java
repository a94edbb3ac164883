/*
 * Dagger factory that builds DeviceInfoDal through AppModule.provideDeviceInfoDal, keeping only a
 * reference to the module.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.dal.DeviceInfoDal;

public final class AppModule_ProvideDeviceInfoDalFactory implements Factory<DeviceInfoDal> {
  private final AppModule module;

  public AppModule_ProvideDeviceInfoDalFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Every get asks the module again. A null DeviceInfoDal is never passed on; checkNotNull throws
   * NullPointerException instead.
   */
  @Override
  public DeviceInfoDal get() {
    return Preconditions.checkNotNull(
        module.provideDeviceInfoDal(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceInfoDal> create(AppModule module) {
    return new AppModule_ProvideDeviceInfoDalFactory(module);
  }
}
