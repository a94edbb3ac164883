/*
 * Assigns a ColorsFragment's three @Inject fields from Dagger providers, either all at once
 * through injectMembers or one field at a time through the static inject methods. Each assignment
 * calls get() on its provider, so whether a field gets a shared or a new instance depends on how
 * that provider is scoped.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class ColorsFragment_MembersInjector implements MembersInjector<ColorsFragment> {
  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  private final Provider<DevicesDal> devicesDalProvider;

  /**
   * Only stores the providers; nothing is resolved until injection.
   */
  public ColorsFragment_MembersInjector(
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<DevicesDal> devicesDalProvider) {
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.atiApiProvider = atiApiProvider;
    this.devicesDalProvider = devicesDalProvider;
  }

  /**
   * Static factory that is equivalent to the constructor.
   */
  public static MembersInjector<ColorsFragment> create(
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider,
      Provider<DevicesDal> devicesDalProvider) {
    return new ColorsFragment_MembersInjector(
        tuyaSDKApiProvider, atiApiProvider, devicesDalProvider);
  }

  @Override
  public void injectMembers(ColorsFragment instance) {
    // Fails fast with a clear message instead of a bare dereference error on the first assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in the order tuyaSDKApi, atiApi, devicesDal; a provider that throws
    // leaves the later fields unset.
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
    instance.atiApi = atiApiProvider.get();
    instance.devicesDal = devicesDalProvider.get();
  }

  /**
   * Single-field helpers; each calls get() on its provider once.
   */
  public static void injectTuyaSDKApi(
      ColorsFragment instance, Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectAtiApi(ColorsFragment instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }

  public static void injectDevicesDal(
      ColorsFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }
}
