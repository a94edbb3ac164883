/*
 * Sets the QuavonexApi field of an AlertsHistoryFragment from a stored provider, through the
 * dagger MembersInjector contract; injectQuavonexApi does the same for a provider passed in,
 * without needing an injector instance.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.QuavonexApi;

import javax.inject.Provider;

public final class AlertsHistoryFragment_MembersInjector
    implements MembersInjector<AlertsHistoryFragment> {
  private final Provider<QuavonexApi> quavonexApiProvider;

  public AlertsHistoryFragment_MembersInjector(Provider<QuavonexApi> quavonexApiProvider) {
    this.quavonexApiProvider = quavonexApiProvider;
  }

  public static MembersInjector<AlertsHistoryFragment> create(
      Provider<QuavonexApi> quavonexApiProvider) {
    return new AlertsHistoryFragment_MembersInjector(quavonexApiProvider);
  }

  @Override
  public void injectMembers(AlertsHistoryFragment instance) {
    // The provider is not called when the fragment is null; the explicit exception carries a clear
    // message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.quavonexApi = quavonexApiProvider.get();
  }

  public static void injectQuavonexApi(
      AlertsHistoryFragment instance, Provider<QuavonexApi> quavonexApiProvider) {
    instance.quavonexApi = quavonexApiProvider.get();
  }
}
