/*
 * Dagger members injector that sets the devicesDal field of a TuyaSDKApiImpl from a provider.
 * injectMembers rejects a null instance with a NullPointerException, while the static
 * injectDevicesDal makes the same assignment without that check.
 */
package beldanix.shsm.api;

import dagger.MembersInjector;

import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class TuyaSDKApiImpl_MembersInjector implements MembersInjector<TuyaSDKApiImpl> {
  private final Provider<DevicesDal> devicesDalProvider;

  public TuyaSDKApiImpl_MembersInjector(Provider<DevicesDal> devicesDalProvider) {
    this.devicesDalProvider = devicesDalProvider;
  }

  public static MembersInjector<TuyaSDKApiImpl> create(Provider<DevicesDal> devicesDalProvider) {
    return new TuyaSDKApiImpl_MembersInjector(devicesDalProvider);
  }

  @Override
  public void injectMembers(TuyaSDKApiImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so whether instances share one DevicesDal depends on
    // how that provider is scoped.
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectDevicesDal(TuyaSDKApiImpl instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }
}
