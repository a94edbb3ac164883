/*
 * Gives a ConfigureNetworkFragment its WifiSettingsDal from a Dagger provider. injectMembers
 * throws on a null fragment; otherwise it assigns wifiSettings from a single get() call.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.dal.WifiSettingsDal;

import javax.inject.Provider;

public final class ConfigureNetworkFragment_MembersInjector implements MembersInjector<ConfigureNetworkFragment> {
  private final Provider<WifiSettingsDal> wifiSettingsProvider;

  public ConfigureNetworkFragment_MembersInjector(Provider<WifiSettingsDal> wifiSettingsProvider) {
    this.wifiSettingsProvider = wifiSettingsProvider;
  }

  public static MembersInjector<ConfigureNetworkFragment> create(
      Provider<WifiSettingsDal> wifiSettingsProvider) {
    return new ConfigureNetworkFragment_MembersInjector(wifiSettingsProvider);
  }

  @Override
  public void injectMembers(ConfigureNetworkFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether this is a shared or a new instance depends on the provider's scope.
    instance.wifiSettings = wifiSettingsProvider.get();
  }
}
