/*
 * A Dagger MembersInjector for ShareDeviceFragment that keeps providers for its three @Inject
 * fields. injectMembers rejects a null fragment with NullPointerException, then assigns api,
 * tuyaSDKApi and atiApi from one get() call each. The static inject methods set a single field
 * from a given provider, without an injector instance.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.TuyaSDKApi;

import javax.inject.Provider;

public final class ShareDeviceFragment_MembersInjector
    implements MembersInjector<ShareDeviceFragment> {
  private final Provider<VelravikApi> apiProvider;

  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  public ShareDeviceFragment_MembersInjector(
      Provider<VelravikApi> apiProvider,
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider) {
    this.apiProvider = apiProvider;
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.atiApiProvider = atiApiProvider;
  }

  /**
   * Static factory, equivalent to the constructor with the same providers.
   */
  public static MembersInjector<ShareDeviceFragment> create(
      Provider<VelravikApi> apiProvider,
      Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider) {
    return new ShareDeviceFragment_MembersInjector(
        apiProvider, tuyaSDKApiProvider, atiApiProvider);
  }

  @Override
  public void injectMembers(ShareDeviceFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The assignment order follows the providers; if one get() throws, the fields after it are
    // left as they were.
    instance.api = apiProvider.get();
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
    instance.atiApi = atiApiProvider.get();
  }

  public static void injectApi(
      ShareDeviceFragment instance, Provider<VelravikApi> apiProvider) {
    instance.api = apiProvider.get();
  }

  public static void injectTuyaSDKApi(
      ShareDeviceFragment instance, Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectAtiApi(
      ShareDeviceFragment instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }
}
