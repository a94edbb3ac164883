/*
 * Sets the single TuyaSDKApi field of a SocketsFragment from a provider. This goes either through
 * injectMembers, which rejects a null fragment first, or through the static injectTuyaSDKApi,
 * which has no null check. Each injection takes its value from a new get call.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.TuyaSDKApi;

import javax.inject.Provider;

public final class SocketsFragment_MembersInjector implements MembersInjector<SocketsFragment> {
  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  public SocketsFragment_MembersInjector(Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
  }

  public static MembersInjector<SocketsFragment> create(Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    return new SocketsFragment_MembersInjector(tuyaSDKApiProvider);
  }

  @Override
  public void injectMembers(SocketsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectTuyaSDKApi(SocketsFragment instance,
      Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }
}
