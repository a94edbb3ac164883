/*
 * Fills three dependency fields of a VideoPlaybackFragment from Dagger Provider objects: the
 * devices data layer, the API client and the account storage. create or the constructor keeps the
 * providers, and injectMembers asks each one for an instance and assigns it. The static inject
 * methods do the same thing for one field at a time.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class VideoPlaybackFragment_MembersInjector implements MembersInjector<VideoPlaybackFragment> {
  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<VelravikApi> apiProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  public VideoPlaybackFragment_MembersInjector(Provider<DevicesDal> devicesDalProvider, Provider<VelravikApi> apiProvider, Provider<AccountStorage> accountStorageProvider) {
    this.devicesDalProvider = devicesDalProvider;
    this.apiProvider = apiProvider;
    this.accountStorageProvider = accountStorageProvider;
  }

  public static MembersInjector<VideoPlaybackFragment> create(Provider<DevicesDal> devicesDalProvider, Provider<VelravikApi> apiProvider, Provider<AccountStorage> accountStorageProvider) {
    return new VideoPlaybackFragment_MembersInjector(devicesDalProvider, apiProvider, accountStorageProvider);
  }

  @Override
  public void injectMembers(VideoPlaybackFragment instance) {
    // A null fragment is rejected with an explicit message before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() afresh, so whether fragments share an instance depends on how
    // each provider is scoped.
    instance.devicesDal = devicesDalProvider.get();
    instance.api = apiProvider.get();
    instance.accountStorage = accountStorageProvider.get();
  }

  /**
   * Sets only this one field and leaves the other two as they are.
   */
  public static void injectDevicesDal(VideoPlaybackFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectApi(VideoPlaybackFragment instance, Provider<VelravikApi> apiProvider) {
    instance.api = apiProvider.get();
  }

  public static void injectAccountStorage(VideoPlaybackFragment instance, Provider<AccountStorage> accountStorageProvider) {
    instance.accountStorage = accountStorageProvider.get();
  }
}
