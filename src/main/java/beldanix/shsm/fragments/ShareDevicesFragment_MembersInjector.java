/*
 * Supplies a ShareDevicesFragment with its DevicesDal by asking the provider for a value on each
 * injection, either through injectMembers or through the static injectDevicesDal.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class ShareDevicesFragment_MembersInjector
    implements MembersInjector<ShareDevicesFragment> {
  private final Provider<DevicesDal> devicesDalProvider;

  public ShareDevicesFragment_MembersInjector(Provider<DevicesDal> devicesDalProvider) {
    this.devicesDalProvider = devicesDalProvider;
  }

  public static MembersInjector<ShareDevicesFragment> create(Provider<DevicesDal> devicesDalProvider) {
    return new ShareDevicesFragment_MembersInjector(devicesDalProvider);
  }

  @Override
  public void injectMembers(ShareDevicesFragment instance) {
    // Rejects a null fragment up front; the static injectDevicesDal has no such check and would
    // fail on the field write instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectDevicesDal(
      ShareDevicesFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }
}
