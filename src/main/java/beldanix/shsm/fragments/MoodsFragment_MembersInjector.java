/*
 * Supplies a MoodsFragment's two API fields from providers. injectMembers fills both after a null
 * check. Each static inject method sets a single field and has no null check of its own. Every
 * call asks its provider again, so the providers' scopes decide whether instances are shared.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.TuyaSDKApi;

import javax.inject.Provider;

public final class MoodsFragment_MembersInjector implements MembersInjector<MoodsFragment> {
  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  public MoodsFragment_MembersInjector(Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider) {
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.atiApiProvider = atiApiProvider;
  }

  public static MembersInjector<MoodsFragment> create(Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider) {
    return new MoodsFragment_MembersInjector(tuyaSDKApiProvider, atiApiProvider);
  }

  @Override
  public void injectMembers(MoodsFragment instance) {
    if (instance == null) {
      // The check runs before either provider is asked, so a null target leaves both providers
      // untouched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
    instance.atiApi = atiApiProvider.get();
  }

  public static void injectTuyaSDKApi(MoodsFragment instance,
      Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    // Sets only this field; with a null instance, the assignment itself throws
    // NullPointerException.
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectAtiApi(MoodsFragment instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }
}
