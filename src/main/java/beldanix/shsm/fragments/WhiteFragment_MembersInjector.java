/*
 * Dagger members injector that fills WhiteFragment's three @Inject fields from their providers.
 * injectMembers asks each provider for a value on every call and assigns the package-private
 * fields directly. The static methods each set one field from the provider they are given.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class WhiteFragment_MembersInjector implements MembersInjector<WhiteFragment> {
  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  private final Provider<DevicesDal> devicesDalProvider;

  public WhiteFragment_MembersInjector(
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<DevicesDal> devicesDalProvider) {
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.atiApiProvider = atiApiProvider;
    this.devicesDalProvider = devicesDalProvider;
  }

  public static MembersInjector<WhiteFragment> create(
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<DevicesDal> devicesDalProvider) {
    return new WhiteFragment_MembersInjector(
        tuyaSDKApiProvider, atiApiProvider, devicesDalProvider);
  }

  @Override
  public void injectMembers(WhiteFragment instance) {
    // A null fragment is refused before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get() returns a new or a shared instance depends on how that binding is scoped in
    // the Dagger component.
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
    instance.atiApi = atiApiProvider.get();
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectTuyaSDKApi(
      WhiteFragment instance, Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectAtiApi(WhiteFragment instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }

  public static void injectDevicesDal(
      WhiteFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }
}
