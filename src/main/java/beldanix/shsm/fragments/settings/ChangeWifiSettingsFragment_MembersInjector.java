/*
 * Supplies a ChangeWifiSettingsFragment with its VelravikApi: the injector holds a Provider and,
 * on each injectMembers call, stores a fresh get() result in the fragment's api field.
 */
package beldanix.shsm.fragments.settings;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;

import javax.inject.Provider;

public final class ChangeWifiSettingsFragment_MembersInjector implements MembersInjector<ChangeWifiSettingsFragment> {
  private final Provider<VelravikApi> apiProvider;

  public ChangeWifiSettingsFragment_MembersInjector(Provider<VelravikApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<ChangeWifiSettingsFragment> create(Provider<VelravikApi> apiProvider) {
    return new ChangeWifiSettingsFragment_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(ChangeWifiSettingsFragment instance) {
    // A null fragment is rejected with NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
  }
}
