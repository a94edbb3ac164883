/*
 * Fills the fragment's three injected fields, api, devicesDal and accountStorage, from the
 * providers passed to the constructor or to create. injectMembers sets all three at once by
 * calling get on each provider, and each static inject method sets a single field.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class CloudEventsListFragment_MembersInjector implements MembersInjector<CloudEventsListFragment> {
  private final Provider<VelravikApi> apiProvider;

  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  public CloudEventsListFragment_MembersInjector(
      Provider<VelravikApi> apiProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<AccountStorage> accountStorageProvider) {
    this.apiProvider = apiProvider;
    this.devicesDalProvider = devicesDalProvider;
    this.accountStorageProvider = accountStorageProvider;
  }

  public static MembersInjector<CloudEventsListFragment> create(
      Provider<VelravikApi> apiProvider,
      Provider<DevicesDal> devicesDalProvider,
      Provider<AccountStorage> accountStorageProvider) {
    return new CloudEventsListFragment_MembersInjector(
        apiProvider, devicesDalProvider, accountStorageProvider);
  }

  @Override
  public void injectMembers(CloudEventsListFragment instance) {
    // A null target fails at once with a clear message instead of at the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
    instance.devicesDal = devicesDalProvider.get();
    instance.accountStorage = accountStorageProvider.get();
  }

  /**
   * Sets only api and leaves the other two fields unchanged; the value is whatever the provider
   * returns at that moment.
   */
  public static void injectApi(CloudEventsListFragment instance, Provider<VelravikApi> apiProvider) {
    instance.api = apiProvider.get();
  }

  public static void injectDevicesDal(
      CloudEventsListFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectAccountStorage(
      CloudEventsListFragment instance, Provider<AccountStorage> accountStorageProvider) {
    instance.accountStorage = accountStorageProvider.get();
  }
}
