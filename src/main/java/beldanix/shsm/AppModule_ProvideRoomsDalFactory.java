/*
 * Dagger factory that builds RoomsDal from AppModule.provideRoomsDal. Unlike the single-argument
 * factories, it first pulls a DevicesDal from a second provider and passes it to the module.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.RoomsDal;

import javax.inject.Provider;

public final class AppModule_ProvideRoomsDalFactory implements Factory<RoomsDal> {
  private final AppModule module;

  /**
   * The dependency is held as a Provider rather than a DevicesDal, so it is resolved only when get
   * runs, not when the factory is wired.
   */
  private final Provider<DevicesDal> deviceDalProvider;

  public AppModule_ProvideRoomsDalFactory(
      AppModule module, Provider<DevicesDal> deviceDalProvider) {
    this.module = module;
    this.deviceDalProvider = deviceDalProvider;
  }

  /**
   * deviceDalProvider.get() runs before the module method on each call, so every RoomsDal request
   * also triggers a DevicesDal lookup. A null RoomsDal throws NullPointerException.
   */
  @Override
  public RoomsDal get() {
    return Preconditions.checkNotNull(
        module.provideRoomsDal(deviceDalProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RoomsDal> create(
      AppModule module, Provider<DevicesDal> deviceDalProvider) {
    return new AppModule_ProvideRoomsDalFactory(module, deviceDalProvider);
  }
}
