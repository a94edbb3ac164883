/*
 * Fills the two injected fields of SensorsFragment from providers. injectMembers sets both fields
 * at once and rejects a null target, while the two static helpers set one field each. Every call
 * asks the provider again, so whether instances are shared depends on each provider's scope.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class SensorsFragment_MembersInjector implements MembersInjector<SensorsFragment> {
  private final Provider<DevicesDal> devicesDalProvider;
  private final Provider<QuavonexApi> quavonexApiProvider;

  public SensorsFragment_MembersInjector(
      Provider<DevicesDal> devicesDalProvider, Provider<QuavonexApi> quavonexApiProvider) {
    this.devicesDalProvider = devicesDalProvider;
    this.quavonexApiProvider = quavonexApiProvider;
  }

  public static MembersInjector<SensorsFragment> create(
      Provider<DevicesDal> devicesDalProvider, Provider<QuavonexApi> quavonexApiProvider) {
    return new SensorsFragment_MembersInjector(devicesDalProvider, quavonexApiProvider);
  }

  @Override
  public void injectMembers(SensorsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.devicesDal = devicesDalProvider.get();
    instance.quavonexApi = quavonexApiProvider.get();
  }

  /**
   * This sets a single field, without the null check that injectMembers makes.
   */
  public static void injectDevicesDal(
      SensorsFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectQuavonexApi(
      SensorsFragment instance, Provider<QuavonexApi> quavonexApiProvider) {
    instance.quavonexApi = quavonexApiProvider.get();
  }
}
