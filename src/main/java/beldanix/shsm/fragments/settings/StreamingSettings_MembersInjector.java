/*
 * Dagger members injector that sets StreamingSettings.atiApi from a provider, which is why that
 * field is package-private. injectMembers rejects a null instance with a NullPointerException;
 * injectAtiApi makes the same assignment without that check. Both call get() on the provider each
 * time they inject.
 */
package beldanix.shsm.fragments.settings;

import dagger.MembersInjector;

import beldanix.shsm.api.AtiApi;

import javax.inject.Provider;

public final class StreamingSettings_MembersInjector implements MembersInjector<StreamingSettings> {
  private final Provider<AtiApi> atiApiProvider;

  public StreamingSettings_MembersInjector(Provider<AtiApi> atiApiProvider) {
    this.atiApiProvider = atiApiProvider;
  }

  public static MembersInjector<StreamingSettings> create(Provider<AtiApi> atiApiProvider) {
    return new StreamingSettings_MembersInjector(atiApiProvider);
  }

  @Override
  public void injectMembers(StreamingSettings instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.atiApi = atiApiProvider.get();
  }

  public static void injectAtiApi(
      StreamingSettings instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }
}
