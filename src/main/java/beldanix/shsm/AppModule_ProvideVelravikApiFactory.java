package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class AppModule_ProvideVelravikApiFactory implements Factory<VelravikApi> {
  private final AppModule module;

  private final Provider<DevicesDal> deviceDalProvider;

  public AppModule_ProvideVelravikApiFactory(
      AppModule module, Provider<DevicesDal> deviceDalProvider) {
    this.module = module;
    this.deviceDalProvider = deviceDalProvider;
  }

  /**
   * DevicesDal is taken from its provider on each get, not at construction, so the module always
   * receives that provider's current result. A null VelravikApi throws.
   */
  @Override
  public VelravikApi get() {
    return Preconditions.checkNotNull(
        module.provideVelravikApi(deviceDalProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VelravikApi> create(
      AppModule module, Provider<DevicesDal> deviceDalProvider) {
    return new AppModule_ProvideVelravikApiFactory(module, deviceDalProvider);
  }
}
