/*
 * Fills a LightsFragment's devicesDal, tuyaSDKApi and atiApi fields from three providers.
 * injectMembers sets all three in that order after refusing a null fragment, and each static
 * helper sets one field from a provider passed in.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class LightsFragment_MembersInjector implements MembersInjector<LightsFragment> {
  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  public LightsFragment_MembersInjector(
      Provider<DevicesDal> devicesDalProvider,
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider) {
    this.devicesDalProvider = devicesDalProvider;
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.atiApiProvider = atiApiProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, so callers depend only on injectMembers.
   */
  public static MembersInjector<LightsFragment> create(
      Provider<DevicesDal> devicesDalProvider,
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider) {
    return new LightsFragment_MembersInjector(
        devicesDalProvider, tuyaSDKApiProvider, atiApiProvider);
  }

  @Override
  public void injectMembers(LightsFragment instance) {
    // The null check comes before any get() call, so no provider is queried for a fragment that
    // cannot take the values.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.devicesDal = devicesDalProvider.get();
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
    instance.atiApi = atiApiProvider.get();
  }

  /**
   * The three static helpers each touch one field only; calling all of them sets the same fields
   * as injectMembers, but without its explicit null check.
   */
  public static void injectDevicesDal(
      LightsFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectTuyaSDKApi(
      LightsFragment instance, Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectAtiApi(
      LightsFragment instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }
}
