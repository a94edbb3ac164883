/*
 * Fills an EventsFragment's devicesDal and api fields from two providers. injectMembers sets both
 * at once, while the static helpers set one at a time and take the provider as an argument.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class EventsFragment_MembersInjector implements MembersInjector<EventsFragment> {
  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<VelravikApi> apiProvider;

  public EventsFragment_MembersInjector(
      Provider<DevicesDal> devicesDalProvider, Provider<VelravikApi> apiProvider) {
    this.devicesDalProvider = devicesDalProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface.
   */
  public static MembersInjector<EventsFragment> create(
      Provider<DevicesDal> devicesDalProvider, Provider<VelravikApi> apiProvider) {
    return new EventsFragment_MembersInjector(devicesDalProvider, apiProvider);
  }

  @Override
  public void injectMembers(EventsFragment instance) {
    // A null fragment is rejected with a NullPointerException before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.devicesDal = devicesDalProvider.get();
    instance.api = apiProvider.get();
  }

  public static void injectDevicesDal(
      EventsFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  /**
   * Sets only api and leaves devicesDal as it was.
   */
  public static void injectApi(
      EventsFragment instance, Provider<VelravikApi> apiProvider) {
    instance.api = apiProvider.get();
  }
}
