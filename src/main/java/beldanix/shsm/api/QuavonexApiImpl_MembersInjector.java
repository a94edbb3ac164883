/*
 * Dagger members injector for QuavonexApiImpl. create builds one around a DevicesDal provider, and
 * injectMembers writes the package-visible devicesDal field after refusing a null instance. The
 * static injectDevicesDal performs the same assignment without that explicit check.
 */
package beldanix.shsm.api;

import dagger.MembersInjector;

import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

/**
 * Sets devicesDal on an existing QuavonexApiImpl; each call takes a fresh value from the provider.
 */
public final class QuavonexApiImpl_MembersInjector implements MembersInjector<QuavonexApiImpl> {
  private final Provider<DevicesDal> devicesDalProvider;

  public QuavonexApiImpl_MembersInjector(Provider<DevicesDal> devicesDalProvider) {
    this.devicesDalProvider = devicesDalProvider;
  }

  public static MembersInjector<QuavonexApiImpl> create(Provider<DevicesDal> devicesDalProvider) {
    return new QuavonexApiImpl_MembersInjector(devicesDalProvider);
  }

  @Override
  public void injectMembers(QuavonexApiImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectDevicesDal(QuavonexApiImpl instance,
      Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }
}
